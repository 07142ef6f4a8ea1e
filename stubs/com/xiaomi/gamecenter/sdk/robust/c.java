/*
 * Stand-in for the hot-fix runtime's patch-environment provider interface (Meituan Robust, repackaged):
 * patch URL, stored values, request parameters. The app implements it (SharedPrefsStore); nothing here loads patches.
 */
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface c {
    String a();

    void a(String key);

    void a(String key, String value);

    String b();

    String b(String key);

    HashMap<String, String> c();

    String d();
}
