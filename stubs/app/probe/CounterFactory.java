/*
 * Stand-in for the native protection component's counter: counts the packages installed on the device.
 */
package app.probe;

import android.content.Context;

public final class CounterFactory {
    private final Context context;

    private CounterFactory(Context context) {
        this.context = context;
    }

    public static CounterFactory create(Context context) {
        return new CounterFactory(context);
    }

    public int count() {
        return context.getPackageManager().getInstalledPackages(0).size();
    }
}
