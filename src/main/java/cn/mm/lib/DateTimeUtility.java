package cn.mm.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the formats the app shows and the server exchanges.
 */
public class DateTimeUtility {

    /**
     * The server's date-time format, also used for check times and log prefixes.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String YEAR_MONTH_FORMAT = "yyyy-MM";

    public static String getDateTimeString(Date date) {
        return getDateTimeString(date, DATE_TIME_FORMAT);
    }

    /**
     * The date in the given pattern; an empty string for no date.
     */
    public static String getDateTimeString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getYearMonthString(Date date) {
        return getDateTimeString(date, YEAR_MONTH_FORMAT);
    }

    /**
     * Parses text in the server's date-time format; null when there is none or it does not parse.
     */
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
}
