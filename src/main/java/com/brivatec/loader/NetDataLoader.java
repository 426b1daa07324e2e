/*
 * Loads JSON text through a memory LRU and a disk cache and hands network refreshes to a
 * two-thread pool running NetFetchTask. Those fetches report back as messages on loopHandler.
 * loopHandler exists only after this thread has started and run has created its Looper, so start()
 * must come before any fetch completes. The static helpers downloadZip, downloadFile, postForm and
 * uploadFile work synchronously on the calling thread and signal failure by returning null.
 * uiHandler is a static slot filled through setUiHandler and passed on to LoaderHandler.
 */
package com.brivatec.loader;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivatec.media.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDataLoader extends Thread {
    /**
     * Assigned in run on this thread; NetFetchTask sends its results here, and the field stays
     * null until the thread runs.
     */
    static LoaderHandler loopHandler;
    private android.support.v4.util.LruCache<String, String> memCache;
    /*package*/ CacheFileUtils diskCache;
    /*package*/ boolean cacheInMemory = true;
    /**
     * Storage root used when external storage is not mounted; nothing in this class assigns it.
     */
    private static String internalPath = null;
    /*package*/ static String logTag = "AsyncNetDataLoaderWith2LevelCache";
    /*package*/ static android.os.Handler uiHandler;
    /**
     * While true, cached data is parsed but loadData still returns null and queues a fresh
     * request.
     */
    boolean alwaysRefresh = true;
    private ExecutorService threadPool = null;

    /**
     * NetTextCache sizes entries by String length, so the budget counts characters: a 64 MiB heap
     * limit gives 8 MiB, capped to 2,097,152.
     */
    public NetDataLoader(Context context) {
        // get availabe memory limit
        int memClass = (int) Runtime.getRuntime().maxMemory();
        // use 1/8 of it
        int cacheSize = (memClass / 8) < 1024 * 1024 * 2 ? memClass / 8 : 1024 * 1024 * 2;
        // create a new cache with the size
        memCache = new NetTextCache(this, cacheSize);
        // create cache utils with subdirectory named "texts"
        diskCache = new CacheFileUtils(context);
        diskCache.setSubDir("/texts");
    }

    private synchronized String getMemoryCached(String key) {
        return memCache.get(key);
    }

    public static String downloadZip(String url, String subDir, String fileName) {
        OutputStream outputStream = null;
        URL server = null;
        String filePath = null;
        String shortName = fileName.replaceAll("[^\\w]", "");
        String zipFile;
        // Any "zip" past index 0 cuts the last three characters before ".zip" is appended:
        // "a/b.zip" becomes "abzip", then "ab.zip". "zipped" has its "zip" at index 0, so it
        // becomes "zipped.zip".
        if (shortName.lastIndexOf("zip") > 0) {
            zipFile = shortName.substring(0, shortName.length() - 3) + ".zip";
        } else {
            zipFile = shortName + ".zip";
        }
        byte[] temp = new byte[1024 * 4];
        try {
            String store = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                store = Environment.getExternalStorageDirectory().getPath();
            } else {
                store = internalPath;
            }
            // The parts are joined without separators, so subDir must supply its own leading and
            // trailing slashes.
            filePath = store + subDir + zipFile;
            File sdCard = new File(filePath);
            sdCard.createNewFile();
            outputStream = new FileOutputStream(sdCard);

            // The unsanitized fileName is appended to url, so the remote name keeps its
            // punctuation while the local one does not.
            server = new URL(url + fileName);
            Log.d(logTag, "MSG_DATAGET Offline File url = " + fileName);
            HttpURLConnection ht = (HttpURLConnection) server.openConnection();
            InputStream is = null;

            is = ht.getInputStream();
            int readLen = 0;
            while (-1 != (readLen = is.read(temp))) {
                outputStream.write(temp, 0, readLen);
            }
            outputStream.flush();
            outputStream.close();
            ht.disconnect();
            Log.d(logTag, "MSG_DATAGET Sucess Offline File url = " + fileName);
        } catch (Exception e) {
            // Any failure, even one after the file was created, returns null, and a partial file
            // may remain on disk.
            filePath = null;
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Posts params as a UTF-8 form and parses the whole body as one JSON object; returns null when
     * no entity comes back or on any exception, such as a network error or invalid JSON.
     */
    public static JSONObject postForm(String url, List<NameValuePair> params) {
        String param = null;
        String temp = "";
        // The joined names and values are used only for logging.
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                temp += params.get(i).getName() + params.get(i).getValue();
            }
            param = temp;
        } else {
            param = "";
        }
        Log.d(logTag, "request to server \"loadData\" + Address" + url);
        Log.d(logTag, "request to server \"loadData\" + params" + param);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = null;
        StringBuilder builder = new StringBuilder();
        try {
            HttpPost httppost = new HttpPost(url);
            if (params != null) {
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
            response = httpclient.execute(httppost);
            if (response.getEntity() != null) {
                BufferedReader buffer = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before parsing.
                for (String s = buffer.readLine(); s != null; s = buffer
                        .readLine()) {
                    builder.append(s);
                }
                Log.i(logTag, "builder.toString = " + builder.toString());
                return new JSONObject(builder.toString());
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Compresses the image to a sibling file ending in "_revition.png", then sends it as the
     * multipart part "file" plus one text part per param. Returns null when compression reports
     * false, no entity comes back, or reading or parsing fails.
     */
    private static JSONObject uploadPicture(String url, List<NameValuePair> params, String
            filePath) {
        String picturePath = filePath + "_revition.png";
        if (ImageUtils.compressToFile(filePath, picturePath)) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = null;
            StringBuilder builder = new StringBuilder();
            try {
                HttpPost httppost = new HttpPost(url);

                MultipartEntityBuilder builder1 = MultipartEntityBuilder.create();
                builder1.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder1.addBinaryBody("file", new File(picturePath));

                // params is iterated without a null check, and a NullPointerException is not among
                // the caught types.
                for (int i = 0; i < params.size(); i++) {
                    NameValuePair param = params.get(i);
                    builder1.addTextBody(param.getName(), param.getValue());
                }
                HttpEntity reqEntity = builder1.build();
                httppost.setEntity(reqEntity);
                response = httpclient.execute(httppost);
                if (response == null || response.getEntity() == null) {
                    return null;
                }
                BufferedReader buffer = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String s = buffer.readLine();
                while (s != null) {
                    builder.append(s);
                    s = buffer.readLine();
                }
                Log.i(logTag, "builder.toString = " + builder.toString());
                return new JSONObject(builder.toString());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                // After a JSON parse failure, control falls through to the final return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only fileType "pic" takes the compression path; any other value, null included, uploads the
     * file as given.
     */
    public static JSONObject uploadFile(String url, List<NameValuePair> params, String
            filePath, String
                                                fileType) {
        if (fileType != null && fileType.equals("pic"))//本地图片
        {
            return uploadPicture(url, params, filePath);
        }
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = null;
        StringBuilder builder = new StringBuilder();
        try {
            HttpPost httppost = new HttpPost(url);

            MultipartEntityBuilder builder1 = MultipartEntityBuilder.create();
            builder1.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Same request shape as uploadPicture, but with the original file rather than a
            // compressed copy.
            builder1.addBinaryBody("file", new File(filePath));

            for (int i = 0; i < params.size(); i++) {
                NameValuePair param = params.get(i);
                builder1.addTextBody(param.getName(), param.getValue());
            }
            HttpEntity reqEntity = builder1.build();
            httppost.setEntity(reqEntity);
            response = httpclient.execute(httppost);
            if (response == null || response.getEntity() == null) {
                return null;
            }
            BufferedReader buffer = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            String s = buffer.readLine();
            while (s != null) {
                builder.append(s);
                s = buffer.readLine();
            }
            Log.i(logTag, "builder.toString = " + builder.toString());
            return new JSONObject(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null handler is ignored, so once the static slot is set it cannot be cleared.
     */
    public static void setUiHandler(android.os.Handler handler) {
        synchronized (NetDataLoader.class) {
            if (handler != null) {
                uiHandler = handler;
            }
        }
    }

    /**
     * Writes the body at url to the exact path fileName, creating the file if needed; returns that
     * path, or null on any failure.
     */
    public static String downloadFile(String url, String fileName) {
        OutputStream outputStream = null;
        URL server = null;
        byte[] temp = new byte[1024 * 4];
        try {
            File sdCard = new File(fileName);
            sdCard.createNewFile();
            outputStream = new FileOutputStream(sdCard);
            server = new URL(url);
            Log.d(logTag, "MSG_DATAGET Offline File url = " + fileName);
            HttpURLConnection ht = (HttpURLConnection) server.openConnection();
            InputStream is = null;
            is = ht.getInputStream();
            int readLen = 0;
            while (-1 != (readLen = is.read(temp))) {
                outputStream.write(temp, 0, readLen);
            }
            outputStream.flush();
            outputStream.close();
            ht.disconnect();
            Log.d(logTag, "MSG_DATAGET Sucess Offline File url = " + fileName);
        } catch (Exception e) {
            fileName = null;
            e.printStackTrace();
        }
        return fileName;
    }


    /**
     * Reads under the class lock; the value is null until run has executed on the loader thread.
     */
    public static Handler getLoopHandler() {
        synchronized (NetDataLoader.class) {
            return loopHandler;
        }
    }

    public static android.os.Handler getUiHandler() {
        synchronized (NetDataLoader.class) {
            return uiHandler;
        }
    }


    /**
     * A pool of two threads per loader instance, created on first use; its lock object,
     * ExecutorService.class, is shared with ImageLoader.
     */
    private ExecutorService getExecutor() {
        if (threadPool == null) {
            synchronized (ExecutorService.class) {
                if (threadPool == null) {
                    threadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return threadPool;
    }


    /**
     * Cached data is returned only when alwaysRefresh is false. Otherwise, or on a miss or an
     * unparsable cache, a NetFetchTask is queued and null is returned. The answer later reaches
     * loopHandler with subcmd and quick_recommend attached.
     */
    public final JSONObject loadData(String url, List<NameValuePair> params, int subcmd, int
            quick_recommend) {
        if (url == null) {
            return null;
        }
        String param = null;
        String temp = "";
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {

                // Values of "querys" and "query" are left out of the key, so requests that differ
                // only there share one cache entry.
                if (params.get(i).getName().equals("querys") || params.get(i).getName()
                        .equals("query")) {
                    temp += params.get(i).getName();
                } else {
                    temp += params.get(i).getName() + params.get(i).getValue();
                }
            }
            param = temp;
        } else {
            param = "";
        }
        Log.d(logTag, "request to server \"loadData\" + Address" + url);
        Log.d(logTag, "request to server \"loadData\" + params" + param);
        String shortUrl = url.replaceAll("[^\\w]", "");
        String key = shortUrl + param;
        JSONObject object = null;
        String msg = null;
        if (getMemoryCached(key) != null) {
            msg = getMemoryCached(key);
        } else if (diskCache.exists(key) && diskCache.fileLength(key) != 0) {
            msg = diskCache.readText(key);
            if (cacheInMemory) {
                saveToCache(key, msg);
            }
        }
        if (msg != null) {
            try {
                // Cached text that is not valid JSON leaves object null, which forces a network
                // request.
                object = new JSONObject(msg);
            } catch (Exception e) {
                object = null;
                e.printStackTrace();
            }
            if (object != null && !alwaysRefresh) {
                return object;
            }
        }
        if (!alwaysRefresh && object != null) {
            return object;
        }
        // quick_recommend fills the task's index slot; NetFetchTask stores it under "index" or
        // "quick_recommend" depending on subcmd.
        getExecutor().execute(new NetFetchTask(this, url, params, key, subcmd, quick_recommend));
        return null;
    }

    /**
     * Only adds missing keys, so newer text for an existing key does not replace the in-memory
     * copy.
     */
    public final synchronized void saveToCache(String key, String text) {
        if ((getMemoryCached(key) == null) && text != null) {
            memCache.put(key, text);
        }
    }

    /**
     * This flag only decides copying into memory; NetFetchTask writes to disk regardless.
     */
    public final void setCacheInMemory(boolean cacheInMemory) {
        // The lock is ImageLoader.class, the same monitor as ImageLoader.enableMemoryCache, not
        // this class or instance.
        synchronized (ImageLoader.class) {
            this.cacheInMemory = cacheInMemory;
        }
    }

    public final boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public final void setAlwaysRefresh(boolean alwaysRefresh) {
        synchronized (ImageLoader.class) {
            this.alwaysRefresh = alwaysRefresh;
        }
    }

    public final boolean isAlwaysRefresh() {
        return alwaysRefresh;
    }


    /**
     * Prepares a Looper for this thread and publishes loopHandler before Looper.loop blocks; loop
     * returns only when the Looper quits.
     */
    @Override
    public void run() {
        Looper.prepare();
        loopHandler = new LoaderHandler(this);
        Looper.loop();
    }

}
