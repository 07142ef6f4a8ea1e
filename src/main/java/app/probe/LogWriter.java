/*
 * Passes the string argument to LogSink.write and returns null.
 */
package app.probe;

public final class LogWriter extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        LogSink.write(arg);
        return null;
    }
}
