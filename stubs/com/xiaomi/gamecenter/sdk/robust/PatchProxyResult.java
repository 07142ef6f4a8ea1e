/*
 * Stand-in for the hot-fix runtime's call result (Meituan Robust, repackaged): isSupported/a tell whether a patch
 * took the call, result/b hold its value. The stand-in never reports a patch.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
