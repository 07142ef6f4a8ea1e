/*
 * Stand-in for the Umeng APM crash SDK's callback type (served only as an AAR): the app's extra crash info.
 */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
