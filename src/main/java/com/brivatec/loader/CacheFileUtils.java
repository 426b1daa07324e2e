/*
 * Saves and loads cached images and UTF-8 text files under <root>/brivatec/cache/<subDir>, where
 * root is external storage when mounted and the app cache directory otherwise. The subDir field is
 * shared state: saveBitmap and loadBitmap set it to /images, and saveText and readText set it to
 * /texts. exists and fileLength use whatever value the last of these calls or setSubDir left. Each
 * lookup goes through getDirectory, which also creates any missing folders.
 */
package com.brivatec.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class CacheFileUtils {

  private static String logTag = "sdFileUtils";

  /**
   * Static, so each new instance overwrites it for all instances.
   */
  private static String cacheDir = null;

  private String subDir = "/images"; // 默认为/sdcard/brivatec/cache/images目录

  public CacheFileUtils(Context context) {
    cacheDir = context.getCacheDir().getPath();
  }

  /**
   * 按不同类型的文件创建相应的目录 并返回路径
   * 
   * @return String 返回目录路径
   */
  public final String getDirectory() {
    // Builds <root>/brivatec/cache<subDir>, where root is external storage when mounted and the app
    // cache otherwise. Each level is made with mkdir, which creates one level only, so parents
    // must come first.
    String path;
    if (Environment.getExternalStorageState().equals(
        android.os.Environment.MEDIA_MOUNTED)) {
      path = Environment.getExternalStorageDirectory().getPath();
    } else {
      path = cacheDir;
    }

    path += "/brivatec";
    File file = new File(path);

    if (!file.exists()) {
      file.mkdir();
    }

    path += "/cache";

    file = new File(path);
    if (!file.exists()) {
      file.mkdir();
    }

    path += subDir;

    file = new File(path);
    if (!file.exists()) {
      file.mkdir();
    }

    // Returned without a trailing separator; every caller adds File.separator before the file
    // name.
    return path;
  }

  /**
   * 设置子目录；saveBitmap、saveText、loadBitmap、readText会各自重设它
   */
  public final void setSubDir(String subDir) {
    this.subDir = subDir;
  }

  /**
   * 保存Bitmap文件
   * 
   * @param fileName
   *          文件名
   * @param bitmap
   *          要保存的图
   * @throws IOException
   */
  public final void saveBitmap(String fileName, Bitmap bitmap)
      throws IOException {
    if (bitmap == null) {
      return;
    }

    subDir = "/images";

    String dir = getDirectory();

    File myCaptureFile = new File(dir + File.separator + fileName);

    // createNewFile does nothing for an existing file, and the stream then truncates it, so a save
    // replaces the old image.
    myCaptureFile.createNewFile();
    FileOutputStream fos = new FileOutputStream(myCaptureFile);
    // Always JPEG at quality 100, whatever extension fileName has.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    fos.flush();
    fos.close();
  }

  /**
   * 保存文本文件
   * 
   * @param fileName
   *          文件名
   * @param text
   *          要保存的文本
   * @throws IOException
   */
  public final void saveText(String fileName, String text) throws IOException {
    try {
      if (text == null) {
        return;
      }

      subDir = "/texts";

      String dir = getDirectory();

      File myCaptureFile = new File(dir + File.separator + fileName);

      if (!myCaptureFile.exists()) {
        myCaptureFile.createNewFile();
      }

      FileOutputStream fos = new FileOutputStream(myCaptureFile);

      BufferedWriter outputStreamWriter = new BufferedWriter(
          new OutputStreamWriter(fos, "UTF-8"));

      outputStreamWriter.write(text);

      // Closing the buffered writer flushes the buffered text into the file.
      outputStreamWriter.close();

      fos.flush();
      fos.close();
    } catch (Throwable e) {
      // Any failure, including a checked IOException, leaves unchanged.
      throw rethrow(e);
    }
  }

  /**
   * 加载Bitmap文件
   * 
   * @param fileName
   *          文件名
   * @return Bitmap 返回的图片，如为null则表示失败
   */
  public final Bitmap loadBitmap(String fileName) {
    subDir = "/images";

    String dir = getDirectory();

    Bitmap bitmap = null;
    String path = dir + File.separator + fileName;

    try {
      // decodeFile returns null for a missing or undecodable file, which the caller sees as
      // failure.
      bitmap = BitmapFactory.decodeFile(path);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return bitmap;
  }

  /**
   * 加载文本文件
   * 
   * @param fileName
   *          文件名
   * @return String 返回的文本，如为null则表示失败
   */
  public final String readText(String fileName) {
    subDir = "/texts";

    String dir = getDirectory();

    String path = dir + File.separator + fileName;

    StringBuilder builder = new StringBuilder();
    try {

      File file = new File(path);

      InputStreamReader read = new InputStreamReader(new FileInputStream(file),
          "UTF-8");
      // 获取内容编码
      String openModel = read.getEncoding();

      BufferedReader bufferedReader = new BufferedReader(read);

      // readLine drops line endings and lines are appended with no separator, so a file holding a
      // and b on two lines reads back as ab.
      String lineTxt = bufferedReader.readLine();

      while (lineTxt != null) {

        builder.append(lineTxt);

        lineTxt = bufferedReader.readLine();
      }

      read.close();

      // Logs the whole file content at info level.
      Log.i(logTag, "builder.toString = " + builder.toString());

      return builder.toString();
    } catch (Exception e) {
      e.printStackTrace();

      return null;
    }
  }

  /**
   * Uses the current subDir and, through getDirectory, creates the folders even when the file is
   * absent.
   */
  public final boolean exists(String fileName) {
    return new File(getDirectory() + File.separator + fileName).exists();
  }

  public final long fileLength(String fileName) {
    // File.length gives 0 for a missing file, the same as for an empty one.
    return new File(getDirectory() + File.separator + fileName).length();
  }

  /**
   * Reads the same way as readText but from an absolute path, without subDir or folder creation.
   */
  public static String readFile(String path) // 将文本文件中的内容读入到buffer中
  {
    StringBuilder builder = new StringBuilder();
    try {

      File file = new File(path);

      InputStreamReader read = new InputStreamReader(new FileInputStream(file),
          "UTF-8");
      // 获取内容编码
      String openModel = read.getEncoding();

      BufferedReader bufferedReader = new BufferedReader(read);

      String lineTxt = bufferedReader.readLine();

      while (lineTxt != null) {

        builder.append(lineTxt);

        lineTxt = bufferedReader.readLine();
      }

      read.close();

      Log.i(logTag, "builder.toString = " + builder.toString());

      return builder.toString();
    } catch (Exception e) {
      e.printStackTrace();

      return null;
    }
  }

  // 不声明受检异常，原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Casting to T is erased and checks nothing, so any Throwable is thrown as is and callers need
    // no throws clause for it; the RuntimeException return type lets them write throw rethrow(e).
    throw (T) thrown;
  }
}
