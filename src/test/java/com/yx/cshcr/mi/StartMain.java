/*
 * Starts the launcher activity under Robolectric, runs the work its start posted to the main
 * looper, and prints one text tree. The tree holds the window's visible views with their id names
 * and non-empty texts, then the latest dialog if it is showing, then the component of any activity
 * the launcher started. dump walks depth first and appends to one shared builder, so the printout
 * follows child order.
 */
package com.yx.cshcr.mi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: builds the manifest's Application, starts the launcher in
 * Robolectric and prints what the screen shows (the visible views with their ids and texts).
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // setup only drives the lifecycle; idling the main looper lets tasks posted during it run
        // before the screen is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity shown = launcher;
        // Read before dumping: Robolectric hands out each started intent once, so a second call
        // here would give null.
        android.content.Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        StringBuilder out = new StringBuilder("Screen of " + launcher.getClass().getName() + "\n");
        dump(launcher.getWindow().getDecorView(), 1, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 1, out);
        }
        if (next != null) {
            out.append("Started ").append(next.getComponent()).append('\n');
        }
        System.out.println(out);
    }

    /**
     * Writes one line per visible view, indented two spaces per depth level, then recurses into
     * children; an invisible or gone view hides its whole subtree.
     */
    static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
