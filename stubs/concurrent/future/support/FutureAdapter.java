/*
 * Stand-in for the callback-to-future adapter the code imports under this package (androidx.concurrent's
 * CallbackToFutureAdapter, renamed): hands on to Guava's SettableFuture.
 */
package concurrent.future.support;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Turns a callback into a future; unlike androidx, the resolver's returned debug tag is dropped
 * here.
 */
public final class FutureAdapter {

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        private final SettableFuture<T> future;

        Completer(SettableFuture<T> future) {
            this.future = future;
        }

        public boolean set(T value) {
            return future.set(value);
        }

        public boolean setException(Throwable t) {
            return future.setException(t);
        }
    }

    public static <T> ListenableFuture<T> runAsync(Resolver<T> resolver) {
        SettableFuture<T> future = SettableFuture.create();
        try {
            resolver.attachCompleter(new Completer<>(future));
        } catch (Throwable t) {
            future.setException(t);
        }
        return future;
    }
}
