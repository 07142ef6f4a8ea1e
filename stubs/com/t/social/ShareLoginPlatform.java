/*
 * Stand-in for the base type of the social platform plug-ins (share/login SDKs, sign-in services that are not
 * rebuilt here): a plug-in named in the social config implements it and is created by its class name.
 */
package com.t.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.cache.store.PageCacheAware;
import app.cache.store.SettingsStore;

public interface ShareLoginPlatform {
    int getType();

    /** Starts the platform; onInited runs once it is ready. */
    void init(Context context, Runnable onInited);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void updateUserInfo(PageCacheAware callback);

    void updateUserInfo(PageCacheAware callback, int infoType);

    void logout();

    void openApplication();

    void login(PageCacheAware callback);

    void login(int infoType, PageCacheAware callback);

    void askPeopleForSomething(int requestCode, String[] permissions, String title, String description, PageCacheAware callback);

    void share(HashMap<String, String> info, PageCacheAware callback);

    void invite(HashMap<String, String> info, PageCacheAware callback);

    Boolean inviteEnable();

    SettingsStore getUserInfo();

    SettingsStore getLoginResult();

    void setUserInfo(HashMap<String, String> info);

    boolean isSupport();

    boolean isLogined();

    boolean isInited();

    void openWxCustomer(String corpId, String url, PageCacheAware callback);

    void launchMiniProgram(String appId, String userName);
}
