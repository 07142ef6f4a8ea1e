package app.ad.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Default notch helper: no cutout; the status bar height is taken as the notch height.
 */
public class InsetsProvider {

    public boolean hasCutout(Context context) {
        return false;
    }

    public Rect getStatusBarInsets(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getRotationInsets(context, id > 0 ? context.getResources().getDimensionPixelSize(id) : 0);
    }

    // Puts the notch height on the edge that the current rotation turns to the top of the device.
    public Rect getRotationInsets(Context context, int height) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return new Rect(height, 0, 0, 0);
            case Surface.ROTATION_180:
                return new Rect(0, 0, 0, height);
            case Surface.ROTATION_270:
                return new Rect(0, 0, height, 0);
            default:
                return new Rect(0, height, 0, 0);
        }
    }
}
