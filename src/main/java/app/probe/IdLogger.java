package app.probe;

public final class IdLogger extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        IdProviderFactory.create(ContextHolder.getInstance().getContext()).log();
        return null;
    }
}
