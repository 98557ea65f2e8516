/*
 * Static front end that stamps each call with the current time and a level, then forwards it to
 * one shared ILogger, which is a ConsoleLogger by default. SetLogger swaps the sink for every
 * later call from any caller and has no null check, so its argument must be non-null. The
 * exception overloads put the full stack trace straight after the message, with no separator.
 */
package cn.mm.lib.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;

public class Logger {

    private static ILogger _logger = new ConsoleLogger();

    public static void SetLogger(ILogger logger) {
        _logger = logger;
    }

    public static void info(String area, String message) {
        _logger.log(LogLevel.INFO, new Date(System.currentTimeMillis()), area, message);
    }

    public static void warning(String area, String message) {
        _logger.log(LogLevel.WARNING, new Date(System.currentTimeMillis()), area, message);
    }

    public static void warning(String area, String message, Exception exception) {
        _logger.log(LogLevel.WARNING, new Date(System.currentTimeMillis()), area, message + getExceptionStack(exception));
    }

    public static void error(String area, String message) {
        _logger.log(LogLevel.ERROR, new Date(System.currentTimeMillis()), area, message);
    }

    public static void error(String area, String message, Exception exception) {
        _logger.log(LogLevel.ERROR, new Date(System.currentTimeMillis()), area, message + getExceptionStack(exception));
    }

    private static String getExceptionStack(Exception exception) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        PrintWriter writer = new PrintWriter(os);

        exception.printStackTrace(writer);

        // The PrintWriter buffers its output, so without this flush os could still be empty or cut
        // short when read.
        writer.flush();

        String stack = os.toString();

        return stack;

    }

}
