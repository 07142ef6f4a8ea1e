/*
 * Stand-in for the callback types of the native protection component: the component calls a Handler's invoke.
 */
package app.probe;

public final class Callbacks {

    public abstract static class Handler {
        public abstract Object invoke(int op, long handle, String arg, Object extra) throws Throwable;
    }
}
