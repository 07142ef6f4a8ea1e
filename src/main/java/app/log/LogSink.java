/*
 * Contract for a log destination that takes a level, a tag, a message and an optional throwable.
 */
package app.log;

public interface LogSink {
    void printLog(int level, String tag, String msg, Throwable tr);
}
