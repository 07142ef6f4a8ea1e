package app.probe;

import java.util.Objects;

public final class CountProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        CounterFactory create = CounterFactory.create(ContextHolder.getInstance().getContext());
        Objects.requireNonNull(create);
        int count;
        try {
            synchronized (create) {
                count = create.count();
            }
        } catch (Exception e) {
            count = -1;
        }
        return "" + count;
    }
}
