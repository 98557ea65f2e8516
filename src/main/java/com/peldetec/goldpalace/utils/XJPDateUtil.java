package com.peldetec.goldpalace.utils;

import java.util.Calendar;

/**
 * Today's year, month and day, and the month as the lock log shows it.
 */
public class XJPDateUtil {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDAY_OF_MONTH() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The month (1 to 12) as a title, e.g. 3 gives "3月". */
    public static String getCurrentMonthStr(int month) {
        return month + "月";
    }
}
