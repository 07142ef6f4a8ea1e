package app.probe;

import android.content.Context;

public final class PackageNameProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        Object obj2;
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            obj2 = context.getPackageName();
        } else {
            obj2 = "";
        }
        return obj2;
    }
}
