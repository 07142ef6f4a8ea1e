/*
 * Returns the result of invokeForId on a provider created from the shared context; the arguments
 * are ignored.
 */
package app.probe;

public final class IdentifierProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        return IdProviderFactory.create(ContextHolder.getInstance().getContext()).invokeForId();
    }
}
