/*
 * Gives fixed pixel sizes: a width of 480 and a height of one or two 120-pixel lines.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** Size of the ball's menu; it grows by a line while a message waits. */
public class MenuSizeHelper {
    private static final MenuSizeHelper INSTANCE = new MenuSizeHelper();
    private static final int WIDTH = 480;
    private static final int LINE = 120;
    private volatile boolean hasMessage;

    public static MenuSizeHelper getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        return WIDTH;
    }

    public int getMenuHeight() {
        return hasMessage ? 2 * LINE : LINE;
    }

    public void updateMessage(MiMsgEntity entity) {
        // A null entity, or one without marquee text, clears the flag, so the height falls back to
        // 120.
        hasMessage = entity != null && entity.getMarqueeMsg() != null;
    }
}
