package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Told of screen rotation, configuration and layout changes. */
public interface ScreenChangeCallback {
    void onRotationChanged(int rotation);

    void onConfigurationChanged(Configuration newConfig);

    void onLayoutChanged(int rotation);
}
