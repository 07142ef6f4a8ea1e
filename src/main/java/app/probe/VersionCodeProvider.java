package app.probe;

import android.content.Context;

public final class VersionCodeProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        int valueOf;
        Context context = ContextHolder.getInstance().getContext();
        try {
            valueOf = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable th) {
            valueOf = -1;
        }
        String str2 = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{}) + valueOf;
        return String.valueOf(valueOf);
    }
}
