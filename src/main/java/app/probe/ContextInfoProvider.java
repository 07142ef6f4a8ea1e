/*
 * Returns whatever ContextDataReader reads from the shared application context; the operation
 * arguments are ignored.
 */
package app.probe;

public final class ContextInfoProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        return ContextDataReader.read(ContextHolder.getInstance().getContext());
    }
}
