/*
 * Creates an id provider from the shared context and calls its log method, returning null; the
 * arguments are ignored.
 */
package app.probe;

public final class IdLogger extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        IdProviderFactory.create(ContextHolder.getInstance().getContext()).log();
        return null;
    }
}
