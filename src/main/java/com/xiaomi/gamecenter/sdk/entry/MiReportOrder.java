package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;

/** An order the game reports after delivery (its fields as sent). */
public class MiReportOrder {
    public final HashMap<String, String> fields = new HashMap<>();
}
