/*
 * Loads a thumbnail by checking an in-memory cache, then a decoded copy on external storage, then
 * the network, and delivers the bitmap on the main thread. The memory cache and the three-thread
 * pool are static, so every loader instance shares them. setCache2File and setCachedDir must be
 * called before downloadImage, because the worker thread reads those fields when it runs. A memory
 * hit calls back at once on the caller's thread; every other path posts the callback through the
 * main-looper handler, passing null when nothing could be loaded.
 */
package com.norbetro.loock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载缩略图：先查内存，再查本地缓存文件（外部存储 + cachedDir + 名称.jpg），最后下载；结果在主线程回调
 */
public class AsyncImageLoader {
    private static final String TAG = "AsyncImageLoader";
    /**
     * At most three loads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Capacity is counted in bytes through sizeOf, so the cache holds up to 8 MiB of bitmap pixels
     * and evicts the least recently used entries beyond that.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Bound to the main looper, so callbacks posted from worker threads run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCache2File;
    /**
     * Inserted verbatim between the storage root and the file name, so it must start and end with
     * a separator, for example "/thumbs/".
     */
    private String mCachedDir = "";

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String imageUrl);
    }

    public AsyncImageLoader(Context context) {
    }

    public void setCache2File(boolean cache2File) {
        mCache2File = cache2File;
    }

    /**
     * Null becomes "", which puts cache files directly under the storage root.
     */
    public void setCachedDir(String cachedDir) {
        mCachedDir = cachedDir == null ? "" : cachedDir;
    }

    /**
     * @param cache2Memory 是否放进内存缓存
     * @param name         缓存文件名（不含扩展名）
     */
    public void downloadImage(final String url, final boolean cache2Memory, final String name, final ImageCallback callback) {
        // The file name doubles as the memory key, so two URLs given the same name share one cache
        // entry. Without a name the URL itself is the key.
        final String key = name == null ? url : name;
        Bitmap cached = MEMORY.get(key);
        // A hit returns synchronously before anything is queued, so the callback can run before
        // downloadImage returns.
        if (cached != null) {
            callback.onImageLoaded(cached, url);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Built with string concatenation rather than new File(parent, child), so no
                // separator is added between the parts.
                File file = new File(Environment.getExternalStorageDirectory() + mCachedDir + key + ".jpg");
                // A missing file has length 0, so decoding is skipped rather than attempted. A
                // file that exists but fails to decode yields null and falls through to a
                // download.
                Bitmap bitmap = file.length() > 0 ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                // With a null URL only the file cache can supply the image, and the callback gets
                // null otherwise.
                if (bitmap == null && url != null) {
                    bitmap = download(url, file);
                }
                if (bitmap != null && cache2Memory) {
                    MEMORY.put(key, bitmap);
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final variables.
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(result, url);
                    }
                });
            }
        });
    }

    /**
     * Reads the whole response into memory so the same bytes can be decoded and written to the
     * file cache. Returns null on any I/O failure or undecodable data.
     */
    private Bitmap download(String url, File file) {
        URLConnection conn = null;
        try {
            conn = new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            byte[] data;
            // FileUtil.readAll closes the stream itself; the try-with-resources also guarantees
            // closing if reading throws.
            try (InputStream is = conn.getInputStream()) {
                data = FileUtil.readAll(is);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Only bytes that decoded into a bitmap are written to disk, so a later run never
            // finds a broken image in the cache.
            if (bitmap != null && mCache2File) {
                // Creates the cache directory on first use; without it the FileOutputStream would
                // fail.
                file.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                } catch (IOException e) {
                    MyLogger.ddLog(TAG).e("cache " + file + " failed: " + e.getMessage());
                }
            }
            return bitmap;
        } catch (IOException e) {
            MyLogger.ddLog(TAG).e("download " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            // Only HTTP connections have disconnect(); other URL schemes just skip this step.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }
}
