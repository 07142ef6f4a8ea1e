/*
 * Stand-in for the host game's main Activity (the game this app wraps is not part of this project):
 * a plain Activity with an empty screen that starts the game ad API, as the game does, so that the
 * start can hand over to the game.
 */
package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import game.ads.GameAds;

public class MyMainActivity extends Activity {

    // The holder of the game's music switch icon; getView() gives the icon's layout.
    public static MusicIcon MusicSwIcon;

    public static class MusicIcon {
        private final View view;

        public MusicIcon(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        GameAds.init(this);
    }
}
