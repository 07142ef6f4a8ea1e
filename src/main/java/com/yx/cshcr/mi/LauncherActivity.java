package com.yx.cshcr.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garmelio.RealNameVerifier;
import com.landeno.privacyview.PrivicyHelper;
import com.yyxx.buin.activity.MyMainActivity;

import app.ads.config.ConfigManager;
import app.core.sdk.entry.lifecycle.LifecycleHub;
import app.core.sdk.entry.lifecycle.Config;

/**
 * The program's launcher: shows the splash view and asks for consent; once consent is given it
 * turns the hub's ad hooks on, runs the real-name gate and hands over to the host game's main
 * Activity. Declining closes the app.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigManager config = ConfigManager.getInstance();
        config.loadConfig(this);
        config.showFullscreen(this);
        setContentView(config.createSplashView(this, false));
        new PrivicyHelper(this).setConfirmClickListener(this::onConsent).setCancelClickListener(this::finish).check();
    }

    void onConsent() {
        LifecycleHub.init(this, new Config(true, true));
        new RealNameVerifier().init(this);
        startActivity(new Intent(this, MyMainActivity.class));
        finish();
    }
}
