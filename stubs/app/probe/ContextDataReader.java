/*
 * Stand-in for the native protection component's context reader: gives the path of the app's package file.
 */
package app.probe;

import android.content.Context;

public final class ContextDataReader {

    public static String read(Context context) {
        return context.getPackageCodePath();
    }
}
