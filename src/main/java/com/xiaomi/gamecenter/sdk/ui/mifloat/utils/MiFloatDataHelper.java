/*
 * Holds the latest login result, level and VIP info, and account properties in one shared
 * instance; each is null until its setter runs. The fields are volatile, so a value written on one
 * thread is visible on others.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** Account data the float menu shows. */
public class MiFloatDataHelper {
    private static final MiFloatDataHelper INSTANCE = new MiFloatDataHelper();
    public volatile UserLevelAndVipInfo userLevelAndVipInfo;
    public volatile LoginResult loginResult;
    public volatile MilinkAccountProps milinkAccountProps;

    public static MiFloatDataHelper getInstance() {
        return INSTANCE;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        userLevelAndVipInfo = info;
    }

    public void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        milinkAccountProps = props;
    }
}
