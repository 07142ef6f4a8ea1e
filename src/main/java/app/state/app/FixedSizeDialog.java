package app.state.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog of a fixed size in dp (a negative size is a layout constant such as -2, wrap content),
 * with the given layout and style.
 */
public class FixedSizeDialog extends Dialog {

    public FixedSizeDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        float density = context.getResources().getDisplayMetrics().density;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(widthDp < 0 ? (int) widthDp : (int) (widthDp * density + 0.5f),
                    heightDp < 0 ? (int) heightDp : (int) (heightDp * density + 0.5f));
        }
    }
}
