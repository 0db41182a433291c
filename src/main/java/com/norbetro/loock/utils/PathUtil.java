/*
 * Resolves a named subdirectory under the app's storage directory, creating it on demand.
 */
package com.norbetro.loock.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用存放临时文件（录音等）的目录
 */
public class PathUtil {

    /** 应用目录下的子目录（不存在就建），以 "/" 结尾 */
    public static String getDirPath(Context context, String dirName) {
        File dir = new File(FileUtil.getSDcardPath(context), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
