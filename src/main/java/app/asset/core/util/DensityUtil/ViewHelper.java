/*
 * Detaches a view from its parent ViewGroup. A null view, or one without a parent, is ignored.
 */
package app.asset.core.util.DensityUtil;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
