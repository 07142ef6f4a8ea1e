/*
 * Holds app-wide ad state in a lazily created singleton. Lifecycle callbacks record the
 * Application, the resumed Activity and the top Activity, and onInitState creates, initializes and
 * loads the static ad plugin while it is null and settings enable it. Pause and destroy are
 * forwarded to the plugin, and destroy clears only the Activity references that match the
 * destroyed one. The agreement and privacy openers map to fixed indexes of the config's URL list
 * and start a VIEW intent.
 */
package ads.core.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.ConfigManager;
import app.core.ad.plugin.AdPlugin;
import app.core.sdk.internal.core.handler.ActivityResultHook;
import app.core.sdk.internal.settings.SdkSettings;
import ad.nativeproxy.AdSettings;
import com.branonor.adapter.SplashAdapter;

/**
 * The plugin type that the lifecycle hub keeps in its AdLoader slots, and the app-wide
 * holder of the Application, the current Activity and the ad plugin.
 */
public class SplashAdController implements ActivityResultHook {

    /**
     * Static, so it is shared by every instance; onInitState creates it only while it is null.
     */
    public static AdPlugin adPlugin;
    private static SplashAdController instance;

    protected Application application;
    /**
     * Set only on resume, while topActivity is also set on create, so topActivity can point to an
     * Activity that has not resumed yet.
     */
    protected Activity activity;
    protected Activity topActivity;
    protected boolean initialized;
    protected String slotId = "";
    protected String eventName = "";
    protected int agreementType = -1;
    private final List<StringEventCallback> eventListeners = new ArrayList<>();

    public interface StringEventCallback {
        void onResult(String eventName, String extraInfo);
    }

    public SplashAdController() {
    }

    /**
     * Created under the class lock on first call. The public constructor still allows separate
     * instances with their own Activity fields.
     */
    public static synchronized SplashAdController getInstance() {
        if (instance == null) {
            instance = new SplashAdController();
        }
        return instance;
    }

    public void addEventListener(StringEventCallback callback) {
        eventListeners.add(callback);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Prefers the resumed Activity and falls back to the Application. Returns null before any
        // of attachBaseContext, onApplicationCreate or a resume has run.
        return activity != null ? activity : application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEventName() {
        return eventName;
    }

    public void attachBaseContext(Application app, Context base) {
        application = app;
    }

    public void onApplicationCreate(Application app) {
        application = app;
    }

    public void onInitState(Context context) {
        if (adPlugin == null && SdkSettings.getInstance().isEnabled()) {
            adPlugin = new SplashAdapter();
            // The plugin is initialized with the current activity field, which is null if no
            // Activity has resumed yet.
            adPlugin.init(activity);
            adPlugin.loadAdSource(new AdSettings());
        }
        // Set even when settings are disabled and no plugin is created.
        initialized = true;
    }

    public void scheduleTimeout() {
    }

    public void onCreate(Activity activity) {
        topActivity = activity;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
        topActivity = activity;
    }

    public void onPause(Activity activity) {
        if (adPlugin != null) {
            adPlugin.onPause();
        }
    }

    public void onDestroy(Activity activity) {
        if (adPlugin != null) {
            adPlugin.onDestroy();
        }
        // Only references to the destroyed Activity are cleared, so destroying a background
        // Activity keeps the current ones.
        if (this.activity == activity) {
            this.activity = null;
        }
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    /** Agreement dialog type (-1 when none is set). */
    public int getAgreementType() {
        return agreementType;
    }

    public void openUserAgreement() {
        openPage(getContext(), 0);
    }

    public void openPrivacyPolicy() {
        openPage(getContext(), 1);
    }

    public void openAgreement(Activity activity, int companyIndex) {
        openPage(activity, 0);
    }

    public void openPrivacy(Activity activity, int companyIndex) {
        openPage(activity, 1);
    }

    public void openChildPrivacy(Activity activity, int companyIndex) {
        openPage(activity, 2);
    }

    /** Opens the page at that index of the config's url list (agreement, privacy, child privacy). */
    private void openPage(Context context, int index) {
        List<String> urls = ConfigManager.getInstance().urlList;
        // Index 1 needs at least two URLs. A missing context, URL list or entry makes the call do
        // nothing.
        if (context == null || urls == null || urls.size() <= index) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(index).trim()));
        // Starting an Activity from a non-Activity context, such as the Application fallback,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the URL, startActivity throws; the error is printed and swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
