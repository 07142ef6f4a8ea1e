/*
 * Subclasses cover Activity and Application lifecycle hooks, level progress, the virtual economy,
 * custom events, page timing and player sign-in. Each of these must be implemented because they
 * are abstract, while the last five methods have empty defaults.
 */
package com.z.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A statistics back end that StatsAggregator loads by class name and hands every call on to.
 */
public abstract class StatsListener {

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void applicationAttachBaseContext(Application app);

    public abstract void applicationOnCreate(Application app);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String map);

    public abstract void failLevel(String level, String map);

    /**
     * There are two bonus forms: coins granted from a numbered source, or an item with its count
     * and unit price.
     */
    public abstract void bonus(double coin, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    /**
     * There are two pay forms: real money paired with a coin amount, or money spent on an item
     * with its count and price, each with a source number.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int amount, double price, int source);

    public abstract void setFirstLaunchEvent(Context context, List<String> events);

    public abstract void onPageStart(String page);

    public abstract void onPageEnd(String page);

    /**
     * The three event forms carry nothing extra, a label, or string parameters; eventValue also
     * carries an int value.
     */
    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    public abstract void event(Context context, String event, HashMap<String, String> params);

    public abstract void eventValue(Context context, String event, HashMap<String, String> params, int value);

    /**
     * Sign-in takes a user id alone or together with its provider; profileSignOff ends it.
     */
    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean debugMode);

    /**
     * These five methods do nothing by default, so a back end without crash upload, real-time
     * upload, account ids or common and custom parameters needs no override.
     */
    public void crashUpload(String event, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String event, HashMap<String, Object> params) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String customerIdentification) {
    }
}
