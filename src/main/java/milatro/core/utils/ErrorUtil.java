package milatro.core.utils;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Texts that describe a crash: its cause, type, stack trace and the device.
 */
public class ErrorUtil {

    /**
     * All parts of the crash in one text.
     */
    public static String getErrorReport(Throwable e) {
        return "Cause: " + getCause(e) + "\nType: " + getExceptionType(e) + "\nDevice: " + getDeviceInfo()
                + "\nStack trace:\n" + getStrackTrace(e);
    }

    /**
     * The innermost cause of the throwable, as its class and message.
     */
    public static String getCause(Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.toString();
    }

    public static String getExceptionType(Throwable e) {
        return e.getClass().getName();
    }

    public static String getStrackTrace(Throwable e) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        e.printStackTrace(writer);
        writer.flush();
        return text.toString();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API "
                + Build.VERSION.SDK_INT + ")";
    }
}
