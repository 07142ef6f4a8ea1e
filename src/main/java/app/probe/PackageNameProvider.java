/*
 * Returns the package name of the shared application context, or an empty string when no context
 * is set.
 */
package app.probe;

import android.content.Context;

public final class PackageNameProvider extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        Object packageName;
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            packageName = context.getPackageName();
        } else {
            packageName = "";
        }
        return packageName;
    }
}
