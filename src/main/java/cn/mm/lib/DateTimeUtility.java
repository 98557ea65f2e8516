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

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String getDateTimeString(Date date) {
        return getDateTimeString(date, DATE_TIME_FORMAT);
    }

    public static String getDateTimeString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * The calendar day of a date (year, month and day).
     */
    public static String getYearMonthString(Date date) {
        return getDateTimeString(date, DATE_FORMAT);
    }

    /**
     * Parses text in the server's date-time format; a bare date is read as its midnight. Null
     * when the text is neither.
     */
    public static Date covertStringToDate(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(text);
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
