package app.probe;

public final class IdentifierProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        return IdProviderFactory.create(ContextHolder.getInstance().getContext()).invokeForId();
    }
}
