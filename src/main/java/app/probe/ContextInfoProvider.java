package app.probe;

public final class ContextInfoProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        return ContextDataReader.read(ContextHolder.getInstance().getContext());
    }
}
