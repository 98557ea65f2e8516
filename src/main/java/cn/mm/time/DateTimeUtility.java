package cn.mm.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化、解析与换算。默认格式 yyyy-MM-dd HH:mm:ss：getDateTimeString 写出的字符串
 * 能由 covertStringToDate 读回。
 */
public final class DateTimeUtility {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String YEAR_MONTH_FORMAT = "yyyy-MM";

    private DateTimeUtility() {
    }

    public static String getDateTimeString(Date date) {
        return getDateTimeString(date, DATE_TIME_FORMAT);
    }

    /** 按 pattern 格式化；date 为 null 时返回空串 */
    public static String getDateTimeString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getYearMonthString(Date date) {
        return getDateTimeString(date, YEAR_MONTH_FORMAT);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss；解析不了时返回 null */
    public static Date covertStringToDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 毫秒数字符串转为日期；不是数字时返回 null */
    public static Date covertMilliSecondsToDate(String milliSeconds) {
        try {
            return new Date(Long.parseLong(milliSeconds.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 毫秒数字符串转为 yyyy-MM-dd */
    public static String covertMilliSecondsToString(String milliSeconds) {
        return covertMilliSecondsToString(milliSeconds, DATE_FORMAT);
    }

    public static String covertMilliSecondsToString(String milliSeconds, String pattern) {
        return getDateTimeString(covertMilliSecondsToDate(milliSeconds), pattern);
    }

    /** date1 - date2 的毫秒数 */
    public static long getDateDiffInMilliSeconds(Date date1, Date date2) {
        return date1.getTime() - date2.getTime();
    }

    public static Calendar convertDateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** 时长写成 X天X小时X分X秒（不足一天时不写天） */
    public static String getDurationBreakdown(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        sb.append(hours).append("小时").append(minutes).append("分").append(secs).append("秒");
        return sb.toString();
    }
}
