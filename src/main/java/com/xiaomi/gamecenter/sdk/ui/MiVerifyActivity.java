/*
 * Verification page whose work runs off the main thread: onCreate shows a focusable blank view
 * watched by VerifyFocusListener and starts VerifyIdRunnable on the SDK worker pool. The static
 * getters read the launch Intent's extras for any code that holds the activity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** Anti-addiction verification page: asks the verify server about the signed-in account. */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = new View(this);
        content.setFocusable(true);
        content.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(content);
        // Runs again on each onCreate, so a recreated page asks the server again.
        AppExecutors.getInstance().getWorkExecutor().execute(new VerifyIdRunnable(this));
    }

    public static String getSessionToken(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static long getUid(MiVerifyActivity activity) {
        // Absent extras give uid 0 and type 0, and a null session or name.
        return activity.getIntent().getLongExtra(EXTRA_UID, 0);
    }

    public static String getUserName(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_NAME);
    }

    public static int getUserType(MiVerifyActivity activity) {
        return activity.getIntent().getIntExtra(EXTRA_TYPE, 0);
    }
}
