/*
 * Writes log entries to Logcat, putting the time formatted by DateTimeUtility and a space before
 * each text, and choosing the Logcat priority from the numeric level.
 */
package cn.mm.lib.log;

import android.util.Log;

import cn.mm.lib.DateTimeUtility;

import java.util.Date;

public class ConsoleLogger implements ILogger {

    @Override
    public void log(int level, Date time, String area, String text) {

        String message = DateTimeUtility.getDateTimeString(time) + " " + text;

        switch (level) {
            case LogLevel.DEBUG:
                Log.d(area, message);
                break;
            case LogLevel.INFO:
                Log.i(area, message);
                break;
            case LogLevel.WARNING:
                Log.w(area, message);
                break;
            case LogLevel.ERROR:
                Log.e(area, message);
                break;
            // Any level not listed, such as 15 or 50, is written at debug priority.
            default:
                Log.d(area, message);
                break;
        }

    }

}
