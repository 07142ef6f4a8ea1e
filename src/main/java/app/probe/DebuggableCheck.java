/*
 * Reports whether the app of the shared application context carries the debuggable flag, returning
 * a Boolean. A missing context or application info, or any exception while reading them, yields
 * false.
 */
package app.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebuggableCheck extends Callbacks.Handler {
    @Override
    public Object invoke(int op, long handle, String arg, Object extra) throws Throwable {
        Boolean debuggable = false;
        try {
            Context context = ContextHolder.getInstance().getContext();
            if (context != null) {
                if (context.getApplicationInfo() != null) {
                    // Tests only the FLAG_DEBUGGABLE bit of the flags mask.
                    if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        debuggable = true;
                    }
                }
            }
        } catch (Throwable th) {
            debuggable = false;
        }
        return debuggable;
    }
}
