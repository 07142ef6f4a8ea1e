/*
 * Returns the app's versionCode from the package manager as decimal text, or "-1" if the context
 * is null or the lookup throws.
 */
package app.probe;

import android.content.Context;

public final class VersionCodeProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        int versionCode;
        Context context = ContextHolder.getInstance().getContext();
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable th) {
            versionCode = -1;
        }
        String str2 = (String) Bridge.call(16777217, 0, 0L, "", new byte[]{}) + versionCode;
        return String.valueOf(versionCode);
    }
}
