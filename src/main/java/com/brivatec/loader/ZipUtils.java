/*
 * Extracts a zip archive into a folder, walking its entries in order. Directory entries become
 * folders, and file entries are copied out in 1024-byte chunks, overwriting any existing file.
 * Every entry path goes through resolveEntry, which throws IOException for a path that lands
 * outside the output folder. That ends extraction, with earlier entries already written.
 */
package com.brivatec.loader;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
  /**
   * 路径参数必须要指定，不然会出现FileNotFoundException
   */
  public static void unzipFolder(String strInFileName, String strOutFolderPath)
      throws IOException {
    Log.v("XZip", "UnZipFolder(String, String)");

    ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(
        strInFileName));
    ZipEntry zipEntry = null;

    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
      String strEntryFileName = zipEntry.getName();

      if (zipEntry.isDirectory()) {
        String name = strEntryFileName;
        // Drops the trailing slash of a directory entry, so a/b/ becomes a/b.
        name = name.substring(0, name.length() - 1);

        File folder = resolveEntry(strOutFolderPath, name);

        folder.mkdirs();
        continue;
      } else {
        File entryFile = resolveEntry(strOutFolderPath, strEntryFileName);
        // Parents are made here because an archive may list a file without its folder entries.
        if (!entryFile.getParentFile().exists()) {
          entryFile.getParentFile().mkdirs();
        }
        entryFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(entryFile);
        int readLen = 0;
        byte[] buf = new byte[1024];
        while ((readLen = zipInputStream.read(buf)) != -1) {
          fos.write(buf, 0, readLen);
          fos.flush();
        }
        fos.close();
      }
    }

    zipInputStream.close();
  }

  private static File resolveEntry(String outFolderPath, String entryName)
      throws IOException {
    // Canonical paths resolve .. and links: with base /out, entry ../x becomes /x and is rejected.
    String basePath = new File(outFolderPath + File.separator).getCanonicalPath();
    File target = new File(outFolderPath + File.separator + entryName);
    String targetPath = target.getCanonicalPath();
    // The trailing separator keeps a sibling such as /out2 from matching /out.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath
        + File.separator;
    if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
      throw new IOException("Zip entry is outside the target folder: "
          + entryName);
    }
    return target;
  }

  @Override
  public final void finalize() {
  }
}
