/*
 * Forwards lifecycle, payment and event calls to several analytics singletons, remembering the
 * Application from the start-up callbacks so that init and the event calls can pass it on. init
 * has to run after applicationAttachBaseContext or applicationOnCreate, otherwise it passes null
 * to StatsAggregator and SessionReporter. Each Activity callback reaches StatsAggregator first,
 * then AnalyticsManager, then SessionReporter; destroy skips SessionReporter, and pause calls
 * SessionReporter.onPause without the Activity.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.z.stats.StatsAggregator;

import java.util.HashMap;

import app.core.sdk.report.session.SessionReporter;

/**
 * Statistics facade of the app: hands the lifecycle, pay and event calls on to StatsAggregator, the Activity
 * lifecycle also to the play timers of AnalyticsManager and to the session reporting core, and the key behaviour
 * events to EventTracker.
 */
public class StatsFacade {
    private static StatsFacade instance;
    /**
     * Null until applicationAttachBaseContext or applicationOnCreate runs; both set it to the app
     * they are given.
     */
    public Application application;

    public static synchronized StatsFacade getInstance() {
        if (instance == null) {
            instance = new StatsFacade();
        }
        return instance;
    }

    /**
     * AnalyticsManager.init takes no argument, so only the other two depend on application being
     * set.
     */
    public void init() {
        StatsAggregator.getInstance().init(application);
        AnalyticsManager.sharedInstance().init();
        SessionReporter.getInstance().init(application);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        StatsAggregator.getInstance().applicationAttachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        application = app;
        StatsAggregator.getInstance().applicationOnCreate(app);
    }

    public void activityOnCreate(Activity activity) {
        StatsAggregator.getInstance().activityOnCreate(activity);
        AnalyticsManager.sharedInstance().handleActivityCreate(activity);
        SessionReporter.getInstance().onActivityCreated(activity);
    }

    public void activityOnResume(Activity activity) {
        StatsAggregator.getInstance().activityOnResume(activity);
        AnalyticsManager.sharedInstance().dispatchResume();
        SessionReporter.getInstance().onActivityResumed(activity);
    }

    public void activityOnPause(Activity activity) {
        StatsAggregator.getInstance().activityOnPause(activity);
        AnalyticsManager.sharedInstance().dispatchPause();
        SessionReporter.getInstance().onPause();
    }

    public void activityOnDestroy(Activity activity) {
        StatsAggregator.getInstance().activityOnDestroy(activity);
        AnalyticsManager.sharedInstance().dispatchDestroy();
    }

    /**
     * Item purchase, with quantity and unit price; passed straight through.
     */
    public void pay(double money, String item, int amount, double price, int source) {
        StatsAggregator.getInstance().pay(money, item, amount, price, source);
    }

    /**
     * Currency purchase, with money and coin amounts; passed straight through.
     */
    public void pay(double money, double coin, int source) {
        StatsAggregator.getInstance().pay(money, coin, source);
    }

    public void event(String eventId, String label) {
        // Passes the stored application, which is null if no start-up callback has run yet.
        StatsAggregator.getInstance().event(application, eventId, label);
    }

    public void event(String eventId, HashMap<String, String> params) {
        StatsAggregator.getInstance().event(application, eventId, params);
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        // Goes only to EventTracker, unlike event, which goes only to StatsAggregator.
        EventTracker.getInstance().track(eventId, params);
    }
}
