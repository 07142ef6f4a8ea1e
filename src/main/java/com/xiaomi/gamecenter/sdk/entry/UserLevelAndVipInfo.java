package com.xiaomi.gamecenter.sdk.entry;

/** Level and VIP state of the signed-in user, shown in the float menu. */
public class UserLevelAndVipInfo {
    public int level;
    public int vipLevel;
}
