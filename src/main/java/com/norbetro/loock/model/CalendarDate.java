/*
 * Keeps a day as three numeric strings and turns it into formatted text on demand.
 */
package com.norbetro.loock.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历上的一天，年、月、日为数字串（月、日两位）
 */
public class CalendarDate {
    private String year;
    private String month;
    private String day;

    public CalendarDate(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    /** 按给定格式（如 "yyyy-MM-dd"）输出这一天 */
    public String getDateFormat(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the formatted value always falls at midnight
        // of the given day in the default time zone.
        calendar.clear();
        // Calendar months are zero-based, hence the minus one: month "12" becomes 11. A
        // non-numeric string throws NumberFormatException here.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
