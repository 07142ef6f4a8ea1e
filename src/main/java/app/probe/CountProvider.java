/*
 * Returns a count from a CounterFactory instance as decimal text, or "-1" when count throws; the
 * call runs while holding the counter's lock.
 */
package app.probe;

import java.util.Objects;

public final class CountProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        CounterFactory counter = CounterFactory.create(ContextHolder.getInstance().getContext());
        // A null counter throws here, outside the try, so this case does not become "-1".
        Objects.requireNonNull(counter);
        int count;
        try {
            synchronized (counter) {
                count = counter.count();
            }
        } catch (Exception e) {
            count = -1;
        }
        return "" + count;
    }
}
