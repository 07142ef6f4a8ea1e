/*
 * Blocking popup activity that can be closed only through its OK button: it ignores back presses
 * and leaves touches outside its views unhandled. Before inflating, onCreate applies the
 * configured orientation and loads the shared configuration. It then sizes the window to full
 * width and content height, centered.
 */
package com.milelia;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yx.cshcr.mi.R;

import app.ads.config.ConfigManager;

public class PopupActivity extends FragmentActivity implements View.OnClickListener {

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The requested orientation is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ConfigManager.getInstance().getRequestMode());
        }
        // Loads the configuration before super.onCreate, so it is ready before the layout is
        // inflated.
        ConfigManager.getInstance().loadConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        findViewById(R.id.btn_ok).setOnClickListener(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            finish();
        }
    }
}
