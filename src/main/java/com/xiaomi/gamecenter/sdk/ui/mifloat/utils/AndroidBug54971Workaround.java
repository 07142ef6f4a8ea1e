/*
 * Watches each global layout of a view's tree and estimates the keyboard height by comparing the
 * window's visible frame with the root view's height. The listener is called only when that
 * estimate changes.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard covers part of a view's window. */
public class AndroidBug54971Workaround {
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void assist(final View root, final KeyboardListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last reported height for this listener; it starts at 0, so layouts without a
            // keyboard report nothing.
            private int last;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = root.getRootView().getHeight() - visible.bottom;
                // Covered space counts as keyboard only above a quarter of the root height. With a
                // root of 2000, a visible bottom of 1200 gives 800 and is reported, while a bottom
                // of 1900 gives 100 and counts as 0.
                int keyboard = covered > root.getRootView().getHeight() / 4 ? covered : 0;
                if (keyboard != last) {
                    if (keyboard > 0) {
                        listener.onKeyboardShown(keyboard);
                    } else {
                        // Passes the previously reported height, since the new value is 0.
                        listener.onKeyboardHidden(last);
                    }
                    last = keyboard;
                }
            }
        });
    }
}
