/*
 * Manages files on disk for upgrade packages. It resolves the app's storage directory, creates and
 * deletes directory trees, extracts zip archives and reads whole files into memory. The read
 * methods all end in readAll, which closes the stream it is given. Failures are logged and
 * swallowed, except readFile, which passes them to the caller.
 */
package com.norbetro.loock.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 升级包文件的读写：存放目录、解压、读取
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** 应用的外部文件目录（没有外部存储时用内部目录） */
    public static String getSDcardPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the fall
        // back to internal storage.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void createDir(String path) {
        File dir = new File(path);
        // mkdirs is called only when the path is missing, and a false result is logged, not
        // thrown.
        if (!dir.exists() && !dir.mkdirs()) {
            MyLogger.ddLog(TAG).e("mkdirs failed: " + path);
        }
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /** 删除目录及其中所有文件 */
    public static void deleteFolder(String path) {
        deleteFile(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty. A
     * plain file has null listFiles and is deleted directly.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** 把 zip 包解压到目录 */
    public static void upZipFile(String zipFile, String folderPath) {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            // Used as the prefix each entry's resolved path is compared against.
            String base = new File(folderPath).getCanonicalPath();
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(folderPath, entry.getName());
                // Entries whose canonical path does not start with the target directory, such as
                // names containing "../", are skipped instead of written.
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Zip files need not list directory entries before their files, so the parent is
                // created for each file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // zis.read returns -1 at the end of the current entry, which ends this copy
                    // loop before moving to the next entry.
                    while ((len = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // An error stops the extraction and leaves any files already written in place.
            MyLogger.ddLog(TAG).e("upZipFile " + zipFile + " failed: " + e.getMessage());
        }
    }

    public static String readFile(String path) throws IOException {
        // The bytes are decoded as UTF-8, whatever the platform default charset.
        return new String(readAll(new FileInputStream(path)), "UTF-8");
    }

    /** 读出整个文件，失败时为 null */
    public static byte[] getBytesFromFile(File file) {
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            MyLogger.ddLog(TAG).e("read " + file + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Takes ownership of the stream: the try-with-resources closes it whether reading succeeds or
     * fails.
     */
    static byte[] readAll(InputStream is) throws IOException {
        try (InputStream in = is; ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    }
}
