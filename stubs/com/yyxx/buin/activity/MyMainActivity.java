/*
 * Stand-in for the host game's main Activity (the game this app wraps is not part of this project):
 * a plain Activity with an empty screen, so that the start can hand over to the game.
 */
package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MyMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
