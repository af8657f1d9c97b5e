package com.dalmevex.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式转换
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * yyyy-MM-dd HH:mm:ss; null gives ""
     */
    public static String toDateTimeString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd; null gives ""
     */
    public static String toDateString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /**
     * Parses a time in milliseconds, or text starting with "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd
     * HH:mm", "yyyy-MM-dd"), such as the start of "2026-12-01 08:30 ~ 2026-12-01 11:30"; null when
     * it is none of these.
     */
    public static Date parseLongTimeDate(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return null;
        }
        if (str.matches("\\d{10,}")) {
            return new Date(Long.parseLong(str));
        }
        return parseTime(str);
    }

    /**
     * Parses a planned time: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when
     * none fits.
     */
    public static Date parseTime(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return null;
        }
        Date date = parse(str, DATE_TIME);
        if (date == null) {
            date = parse(str, DATE_MINUTE);
        }
        if (date == null) {
            date = parse(str, DATE);
        }
        return date;
    }

    private static Date parse(String str, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
