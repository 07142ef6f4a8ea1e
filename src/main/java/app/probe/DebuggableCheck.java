package app.probe;

import android.content.Context;

public final class DebuggableCheck extends Callbacks.Handler {
    @Override
    public Object invoke(int i, long j, String str, Object obj) throws Throwable {
        Boolean debuggable = false;
        try {
            Context context = ContextHolder.getInstance().getContext();
            if (context != null) {
                if (context.getApplicationInfo() != null) {
                    // ApplicationInfo.FLAG_DEBUGGABLE
                    if ((context.getApplicationInfo().flags & 2) != 0) {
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
