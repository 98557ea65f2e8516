/*
 * Sends log entries to Logcat, putting the time from DateTimeUtility and a space before each text,
 * and picking the Logcat priority from the numeric level.
 */
package cn.mm.log;

import android.util.Log;

import cn.mm.time.DateTimeUtility;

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
            // Levels not matched above, such as 15 or 50, fall back to debug priority.
            default:
                Log.d(area, message);
                break;
        }

    }

}
