package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the ball does on its events. */
public interface FloatEventListener {
    void showFloatView();

    void saveFloatPosition(int x, int y);

    void expandHiddenFloat();

    void onFloatClick();

    void onFloatStarted();

    void scheduleAutoHide();
}
