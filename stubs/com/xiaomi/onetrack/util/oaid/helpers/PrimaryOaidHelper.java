/*
 * Stand-in for the binding to the device vendor's OAID service (a device service that cannot be had here; its
 * package and action are not in the tree). It reports no OAID, so OaidManager goes on to its next source.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class PrimaryOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}
