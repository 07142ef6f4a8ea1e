/*
 * Shows, as plain text, the message of a FaultInfo passed in the launch Intent under any key.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;

/** Shows the service fault notice handed in the Intent. */
public class ViewFaultNoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaultInfo info = null;
        // No extras gives an empty loop and blank text; with several FaultInfo extras, the last
        // one met in the Bundle's key order wins.
        for (String key : getIntent().getExtras() != null ? getIntent().getExtras().keySet() : new java.util.HashSet<String>()) {
            Parcelable p = getIntent().getParcelableExtra(key);
            if (p instanceof FaultInfo) {
                info = (FaultInfo) p;
            }
        }
        TextView text = new TextView(this);
        text.setText(info != null ? info.getMessage() : "");
        setContentView(text);
    }
}
