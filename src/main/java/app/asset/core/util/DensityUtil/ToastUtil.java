/*
 * Shows a short-duration Android toast with the given text for the given context.
 */
package app.asset.core.util.DensityUtil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show2(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).
                show();
    }
}
