/*
 * Formats the current time for log lines.
 */
package com.norbetro.loock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 压力测试日志里的时间
 */
public class MyDate {

    public static String getDateEN() {
        // Locale.ENGLISH keeps the formatted digits and separators ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
