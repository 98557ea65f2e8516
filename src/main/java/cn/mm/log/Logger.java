/*
 * Static front end that adds the current time and a level to each call and hands it to one shared
 * ILogger, a ConsoleLogger unless replaced. SetLogger changes the sink for every later call from
 * any caller and does not check for null, so it must receive a non-null logger. The exception
 * overloads put the stack trace directly after the message, with no separator.
 */
package cn.mm.log;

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

        // The PrintWriter buffers, so without this flush the byte stream may not yet hold the
        // whole trace when it is read.
        writer.flush();

        String stack = os.toString();

        return stack;

    }

}
