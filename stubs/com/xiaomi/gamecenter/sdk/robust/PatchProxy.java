/*
 * Stand-in for the hot-fix runtime's dispatcher (Meituan Robust, repackaged, called as proxy(...) and a(...)):
 * it reports that no patch is installed, so every method runs its own body.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, target, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
