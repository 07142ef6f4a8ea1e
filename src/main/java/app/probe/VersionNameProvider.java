package app.probe;

import android.content.Context;

public final class VersionNameProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        Object obj2;
        Context context = ContextHolder.getInstance().getContext();
        try {
            obj2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            obj2 = "";
        }
        return obj2;
    }
}
