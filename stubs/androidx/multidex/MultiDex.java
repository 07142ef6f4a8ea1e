/*
 * Stand-in for androidx.multidex (an AAR): with all classes on one class path there are no secondary
 * dex files to install.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    public static void install(Context context) {
    }
}
