/*
 * Stand-in for the native protection component's context holder: the component's start hands it the
 * application context (init), its handlers read it back.
 */
package app.probe;

import android.content.Context;

public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
