package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

/** Page put over the game while the online init reports a crash notice: it shows the notice. */
public class ForceInterceptActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitResult.CrashNotice notice =
                (SdkInitResult.CrashNotice) getIntent().getSerializableExtra(MiCommplatform.EXTRA_CRASH_NOTICE);
        TextView text = new TextView(this);
        text.setText(notice != null ? notice.getMessage() : "");
        setContentView(text);
    }
}
