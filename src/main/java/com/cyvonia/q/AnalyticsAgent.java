/*
 * Bridges a StatsListener to the Umeng SDK. applicationOnCreate pre-configures Umeng with an app
 * key read from meta-data and the channel from DeviceInfo. init starts LogUploader once and sets
 * the inited flag, which only the Activity lifecycle callbacks check; page, event, level, item,
 * payment and profile calls go straight to MobclickAgent or UMGameAgent. The three event overloads
 * all end in the HashMap version, and both pay overloads pass their source through convertPayType.
 */
package com.cyvonia.q;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ads.identity.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.z.stats.StatsListener;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import analytics.umeng.LogUploader;
import app.asset.config.Logger;
import app.asset.config.MathUtils;
import app.tasks.tasks.handler.handler.StringDecoder;
import app.tasks.tasks.handler.handler.StringDecoder2;

/**
 * 提供对App外的应用程序生命周期的统计，以及App内部各种功能调用的统计。
 */
public class AnalyticsAgent extends StatsListener {

    public static final String TAG = null;

    /**
     * Set by init and never cleared; onResume, onPause and onDestroy return early until it is
     * true, while the other forwarding methods do not read it.
     */
    private boolean inited = false;

    /**
     * 取得当前Context对应的测试设备信息
     */
    public static String[] getTestDeviceInfo(Context ctx) {
        // Always returns a two-slot array; slots stay null when ctx is null, and if getMac throws,
        // the device id already stored in slot 0 is kept because the exception is swallowed.
        String[] result = new String[2];

        try {
            if (ctx != null) {
                result[0] = DeviceConfig.getDeviceIdForGeneral(ctx);
                result[1] = DeviceConfig.getMac(ctx);
            }
        } catch (Exception e) {
        }
        return result;
    }


    @Override
    public boolean init(Context ctx) {
        // Repeated calls skip LogUploader.initialize, so it runs at most once per instance; the
        // method reports success regardless.
        if (!inited) {
            LogUploader.initialize(ctx);
        }

        inited = true;

        return true;
    }

    /**
     * Maps a caller's source code into 1..99 for Umeng: 1..29 shift up by 20 (5 becomes 25),
     * 100..149 shift down by 50 (120 becomes 70), and anything else, such as 0, 30 or 150, becomes
     * 1.
     */
    private static int convertPayType(int payType) {
        if (payType >= 1 && payType <= 29) {
            payType += 20;
        } else if (payType >= 100 && payType < 150) {
            payType = payType + 50 - 100;
        } else {
            payType = 1;
        }
        if (payType <= 0 || payType >= 100) {
            payType = 1;
        }

        return payType;
    }

    /// <<< 从StatsListener继承来的方法
    @Override
    public void setOpenGLContext(GL10 gl) {
    }


    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String map) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String map) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void pay(double money, double coin, int source) {
        // The source is remapped before reaching UMGameAgent, e.g. 3 is sent as 23.
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, convertPayType(source));
    }

    @Override
    public void setFirstLaunchEvent(Context ctx, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(ctx, events);
    }

    @Override
    public void applicationAttachBaseContext(Application app) {

    }

    @Override
    public void applicationOnCreate(Application app) {
        // The meta-data key is decoded at run time, and preInit receives the value read under it
        // together with the channel from DeviceInfo.
        String umengAppKey = MathUtils.getMetaData(app, StringDecoder2.decode(new byte[]{}, 77));
        String umengChannel = DeviceInfo.getChannel();
        UMConfigure.preInit(app, umengAppKey, umengChannel);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void event(Context ctx, String event) {
        // The cast picks the HashMap overload, since a bare null would match both the String and
        // HashMap versions and not compile.
        event(ctx, event, (HashMap) null);
    }

    @Override
    public void event(Context ctx, String event, String label) {
        // Wraps the label in a one-entry map keyed by the event name itself, so event "share" with
        // label "wx" is sent as {share=wx}.
        HashMap<String, String> paramHashMap = new HashMap<>();
        paramHashMap.put(event, label);

        event(ctx, event, paramHashMap);
    }

    @Override
    public void event(Context ctx, String event, HashMap<String, String> params) {
        // Parameters go through LogUploader.normalizeParams first, and the normalized map, not the
        // caller's, is logged, rewritten and sent.
        HashMap paramMap = LogUploader.normalizeParams(params);
        Logger.debug(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 140) + event
                + StringDecoder2.decode(new byte[]{}, 204) + paramMap);

        // For one specific event name carrying a specific key, a string parameter is replaced by
        // its Integer value; any Throwable, such as NumberFormatException from a non-numeric
        // string, is printed and the event is still sent with the map as it then stands.
        if (TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 154)) &&
                paramMap.containsKey(StringDecoder2.decode(new byte[]{}, 130)))
        {
            try{
                String valueStr = (String) paramMap.get(StringDecoder.decode(new byte[]{}, 72));
                paramMap.remove(StringDecoder.decode(new byte[]{}, 129));
                paramMap.put(StringDecoder2.decode(new byte[]{}, 74), Integer.parseInt(valueStr));
            }catch(Throwable e){
                e.printStackTrace();
            }
        }

        // An empty map is sent as null rather than as an empty object.
        if (paramMap.size() == 0) {
            MobclickAgent.onEventObject(ctx, event, null);
        } else {
            MobclickAgent.onEventObject(ctx, event, paramMap);
        }
    }

    @Override
    public void eventValue(Context ctx, String event, HashMap<String, String> params, int value) {
        // Unlike event, params reach Umeng as given, without normalization or logging.
        MobclickAgent.onEventValue(ctx, event, params, value);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void profileSignIn(String userID) {
        MobclickAgent.onProfileSignIn(userID);
    }

    @Override
    public void profileSignIn(String provider, String userID) {
        MobclickAgent.onProfileSignIn(provider, userID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }
    /// >>>
}
