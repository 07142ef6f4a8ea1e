package com.xiaomi.gamecenter.sdk.entry;

/** How a login is asked for. */
public enum LoginType {
    AutoFirst, AutoOnly, ManualOnly
}
