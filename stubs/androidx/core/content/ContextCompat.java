// Stand-in for androidx.core's ContextCompat (androidx.core is served only as an AAR): the called member only,
// answered by the platform's own permission check.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
