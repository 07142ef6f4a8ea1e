package com.yx.cshcr.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yyxx.buin.activity.MyMainActivity;

import app.core.sdk.entry.lifecycle.AdRequest;
import app.core.sdk.entry.lifecycle.Config;

/**
 * The program's launcher: once consent is given it turns the hub's ad hooks on and hands over
 * to the host game's main Activity.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onConsent();
    }

    void onConsent() {
        AdRequest.init(this, new Config(true, true));
        startActivity(new Intent(this, MyMainActivity.class));
        finish();
    }
}
