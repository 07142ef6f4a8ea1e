/*
 * Each call sends one page-view event through the statistics factory. The page is named "float"
 * for the ball and "floatMenu" for its menu, and nothing is returned.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** Page views of the ball and its menu. */
public class MiFloatDataReport {
    public static void reportShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("float").build());
    }

    public static void reportMenuShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("floatMenu").build());
    }
}
