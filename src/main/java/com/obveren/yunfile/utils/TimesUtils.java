/*
 * Turns the server's timestamp strings, counted in seconds, into display text; formatTime and
 * formatDate share format, which parses and formats in the device's default time zone.
 */
package com.obveren.yunfile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。服务器返回的时间为秒级时间戳字符串。
 */
public class TimesUtils {

    /**
     * 时间戳转为 yyyy-MM-dd HH:mm，无法解析时原样返回
     */
    public static String formatTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 时间戳转为 yyyy-MM-dd（会员到期日期），无法解析时原样返回
     */
    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            // A null time yields an empty string, not "null".
            return "";
        }
        try {
            long t = Long.parseLong(time.trim());
            // Seconds become milliseconds: "1500000000" becomes 1500000000000; trim lets padded
            // input parse.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t * 1000));
        } catch (NumberFormatException e) {
            // Text that isn't a whole number comes back unchanged.
            return time;
        }
    }
}
