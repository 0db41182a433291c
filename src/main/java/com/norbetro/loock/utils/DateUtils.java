/*
 * Formats, parses and compares date strings and timestamps, always using a fresh SimpleDateFormat
 * with Locale.CHINA. Parse failures are logged and turned into sentinels (null, Integer.MIN_VALUE,
 * 0 or the original text) instead of exceptions. The today and yesterday checks share one
 * day-difference helper.
 */
package com.norbetro.loock.utils;

import com.norbetro.loock.model.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化、解析与比较
 */
public class DateUtils {

    /**
     * A new formatter per call, because SimpleDateFormat instances are not thread-safe.
     */
    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static Date parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            MyLogger.ddLog("DateUtils").e("parse " + time + " failed: " + e.getMessage());
            return null;
        }
    }

    /** 与今天相差的天数，time 为 "yyyy-MM-dd HH:mm:ss"（也接受 "yyyy-MM-dd"） */
    private static int daysBeforeToday(String time) {
        // Strings longer than 10 characters are parsed with the time part. For example,
        // "2020-01-01" has length 10 and uses the date-only pattern.
        Date date = parse(time, time != null && time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
        if (date == null) {
            // A sentinel no real difference reaches, so a bad string is neither today nor
            // yesterday.
            return Integer.MIN_VALUE;
        }
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Within one year, the difference of day-of-year values is exact. For example, days 45 and
        // 44 give 1, which counts as yesterday.
        if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
            return today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
        }
        // Across a year boundary, both dates are reduced to local midnight and the millisecond gap
        // is divided by one day.
        long diff = getDateZeroPointMills(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
                - getDateZeroPointMills(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        return (int) (diff / (24L * 3600 * 1000));
    }

    public static boolean IsToday(String time) throws ParseException {
        return daysBeforeToday(time) == 0;
    }

    /**
     * Lower-case alias with the same result as IsToday.
     */
    public static boolean isToday(String time) throws ParseException {
        return IsToday(time);
    }

    public static boolean IsYesterday(String time) throws ParseException {
        return daysBeforeToday(time) == 1;
    }

    /**
     * 比较两个 "yyyy-MM-dd HH:mm" 时间：前者早返回 -1，相等 0，晚 1
     */
    public static int compareDate(String date1, String date2) {
        String pattern = "yyyy-MM-dd HH:mm";
        Date d1 = parse(date1, pattern);
        Date d2 = parse(date2, pattern);
        // Either string failing to parse reports the dates as equal.
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Long.compare returns -1, 0 or 1 here, matching the documented contract.
        return Long.compare(d1.getTime(), d2.getTime());
    }

    /** 秒数转成 "mm:ss"，满一小时为 "HH:mm:ss" */
    public static String convertHHMMSS(int seconds) {
        // For example, 3725 seconds gives h=1, m=2, s=5, which formats as "01:02:05"; 125 seconds
        // gives "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 秒数转成 "mm:ss" */
    public static String getTimeFromNum(int seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 时间戳（毫秒）所在的那一天 */
    public static CalendarDate getCalendarDate(long millis) {
        // Each part is formatted separately as zero-padded text, so month 3 becomes "03".
        return new CalendarDate(format(millis, "yyyy"), format(millis, "MM"), format(millis, "dd"));
    }

    /** 某天零点的毫秒数，month 从 1 起 */
    public static long getDateZeroPointMills(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including milliseconds, which set() would leave at the
        // current value.
        calendar.clear();
        // Calendar months start at 0, hence month - 1.
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** 推送通知上的时间：刚刚、N分钟前、N小时前，更早显示日期；time 为秒或毫秒时间戳 */
    public static String getCurrentBeforeTime(String time) {
        long t;
        try {
            // Text that is not a number is returned unchanged for display.
            t = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return time;
        }
        // Values below 1e11 are taken as seconds and scaled to milliseconds; millisecond
        // timestamps for present-day dates are far above this bound.
        if (t < 100000000000L) {
            t *= 1000;
        }
        // A timestamp in the future gives a negative difference, which falls into the "刚刚" case.
        long diff = (System.currentTimeMillis() - t) / 1000;
        // For example, a difference of 150 seconds gives 150 / 60 = 2 and the text "2分钟前".
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        // From 24 hours on, the month, day and time are shown.
        return format(t, "MM-dd HH:mm");
    }

    public static String getDateFromHourMin(long millis) {
        return format(millis, "HH:mm");
    }

    /** 时间戳（毫秒）转 "yyyy-MM-dd" */
    public static String getDateFromNum(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String getDateFromNum(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String getYearFromNumm(long millis) {
        return format(millis, "yyyy");
    }

    public static String getMonthFromNumm(long millis) {
        return format(millis, "MM");
    }

    public static String getDateFromNumm(long millis) {
        return format(millis, "dd");
    }

    public static String getMonth(long millis) {
        return format(millis, "MM");
    }

    /**
     * 时间戳（毫秒）按类型格式化：1 "yyyy-MM-dd HH:mm:ss"，2 "yyyy-MM-dd"，3 "HH:mm"，其它 "MM-dd HH:mm"
     */
    public static String getDateString(long millis, int type) {
        // Any type other than 1, 2 or 3 falls to the default pattern.
        switch (type) {
            case 1:
                return format(millis, "yyyy-MM-dd HH:mm:ss");
            case 2:
                return format(millis, "yyyy-MM-dd");
            case 3:
                return format(millis, "HH:mm");
            default:
                return format(millis, "MM-dd HH:mm");
        }
    }

    /** 按格式解析时间，返回毫秒；解析失败为 0 */
    public static long getTime(String time, String pattern) {
        // 0 doubles as the failure value, so callers cannot tell it apart from the epoch itself.
        Date date = parse(time, pattern);
        return date == null ? 0 : date.getTime();
    }
}
