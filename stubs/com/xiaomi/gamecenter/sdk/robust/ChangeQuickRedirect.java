/*
 * Stand-in for the hot-fix runtime's redirect marker (Meituan Robust, repackaged): no patch is ever installed,
 * so the changeQuickRedirect fields stay null.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
