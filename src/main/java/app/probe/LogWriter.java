package app.probe;

public final class LogWriter extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        LogSink.write(str);
        return null;
    }
}
