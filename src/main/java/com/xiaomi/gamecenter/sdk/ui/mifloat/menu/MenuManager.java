/*
 * Closes the menu through the float manager's hideMenu, which posts a hide only if a menu exists
 * or is open.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

/** The ball's menu. */
public class MenuManager {
    private static final MenuManager INSTANCE = new MenuManager();

    public static MenuManager getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        MiFloatManager.getInstance().hideMenu();
    }
}
