/*
 * Contract for a log sink receiving level, timestamp, tag area and text.
 */
package cn.mm.log;

import java.util.Date;

public interface ILogger {

    void log(int level, Date time, String area, String text);

}
