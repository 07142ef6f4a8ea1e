/*
 * Returns the app's versionName from the package manager, or an empty string if the context is
 * null or the lookup throws.
 */
package app.probe;

import android.content.Context;

public final class VersionNameProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        Object versionName;
        Context context = ContextHolder.getInstance().getContext();
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            versionName = "";
        }
        return versionName;
    }
}
