/*
 * Reads and writes files in the app's own storage; most helpers swallow errors and return an empty
 * or null result or only log, so callers must check results rather than catch.
 */
package com.norbetro.ydbleapi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norbetro.loock.utils.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 文件工具
 */
public class FileUtils {

    public static String getSDcardPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static Bitmap getDiskBitmap(String path) {
        File file = new File(path);
        // Returns null for a missing file, and BitmapFactory also returns null for a file it
        // cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static byte[] getBytesFromFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked for, so it loops until the buffer is full; if
            // the stream ends early, the rest of the buffer stays zero.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (Exception e) {
            // A missing or unreadable file gives an empty array, not null.
            return new byte[0];
        }
    }

    /**
     * 目录超过 maxSize 字节时, 从最旧的文件删起
     */
    public static void deleteFileBeyondSize(String dirPath, int maxSize) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Sorts oldest first. For example, with sizes 40, 30 and 50 and maxSize 60, the total of
        // 120 drops to 80 and then to 50, and the newest file stays.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * 读取 openFileOutput 写下的序列化 HashMap, 没有时返回空表
     */
    public static Object syncHashMapFromFile(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            // Returns whatever object the file holds, and the caller casts it; a missing file, a
            // bad stream or an unknown class all give an empty map.
            return in.readObject();
        } catch (Exception e) {
            return new HashMap<String, String>();
        }
    }

    /**
     * 纽扣钥匙 OTA 固件写到 SUOTA 读取的目录
     */
    public static void writeSmartKeyOtaInFileByRdA(byte[] data, Context context) {
        File dir = new File(getSDcardPath(context), "Suota");
        dir.mkdirs();
        // Overwrites the same file name on every call, so only the latest image is kept; failures
        // are only logged.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "smart_key_ota.img"))) {
            out.write(data);
        } catch (Exception e) {
            MyLogger.ddLog("FileUtils").e("writeSmartKeyOtaInFileByRdA error: " + e);
        }
    }
}
