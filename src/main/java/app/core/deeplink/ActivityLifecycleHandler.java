/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry, the activity tracker and the
 * deeplink manager, and pulls deeplink parameters out of intents. onCreate attaches the activity
 * to DeeplinkManager. onResume and onNewIntent both pass an intent to handleIntent, which turns
 * extras and URI query parameters into a string map. It hands that map to SdkManager when the
 * target class name contains the manager's prefix. The host must call each method from the
 * matching activity callback, because the registry only reflects events it is given.
 */
package app.core.deeplink;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ads.core.splash.StartupStats;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.core.tasks.tasks.deeplink.DeeplinkManager;
import app.core.tasks.tasks.util.ActivityTracker;
import app.asset.config.Logger;
import app.core.util.tasks.AdPresenter;
import app.tasks.tasks.util.util.StringDecoder;
import app.tasks.tasks.util.util.TextDecoder;

public class ActivityLifecycleHandler {

    /**
     * Returned by getLifecycle; observers see only the states pushed by the on* methods below, so
     * a skipped forward leaves them behind.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleHandler(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityTracker.onCreate(activity);

        StartupStats.updateLevel(4);
        DeeplinkManager.getInstance().attach(activity);

    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityTracker.onPause(activity);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityTracker.onResume(activity);

        Logger.debug(TextDecoder.decode(new byte[]{}, 237), TextDecoder.decode(new byte[]{}, 241));
        // Reads the activity's current intent on every resume, so the same launch intent is parsed
        // and its params handed to SdkManager again each time.
        Intent intent = activity.getIntent();
        handleIntent(intent);

    }

    public void onStart() {

        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.debug(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 204));

    }

    public void onNewIntent(Activity activity, Intent intent) {

        ActivityTracker.onNewIntent(activity, intent);
        Logger.debug(StringDecoder.decode(new byte[]{}, 66), TextDecoder.decode(new byte[]{}, 92) + intent);

        // The new intent is parsed directly; this method does not call setIntent, so a later
        // onResume still parses whatever intent the activity holds.
        handleIntent(intent);
    }

    public void forwardActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityTracker.onActivityResult(activity, requestCode, resultCode, data);

    }

    public void maybeShowAd(boolean isAppRunningFront) {

        int hideFlag = SdkManager.getInstance().getHideAdFlag();
        // The ad is shown only when the app is in front and the flag is anything other than 1,
        // e.g. 0 or 2.
        if (isAppRunningFront && hideFlag != 1)
            AdPresenter.getInstance().show();
    }

    public void release() {
    }

    // Collects extras and query parameters as deeplink params when the target activity matches the prefix.
    public final void handleIntent(Intent intent) {
        // Intents with no explicit component are ignored, since the prefix match needs a class
        // name.
        if (intent == null)
            return;

        ComponentName componentName = intent.getComponent();
        if (componentName == null)
            return;
        // Substring match: a class name such as "a.b.PrefixActivity" matches prefix "Prefix"
        // anywhere in the name.
        if (componentName.getClassName().contains(DeeplinkManager.getInstance().getPrefix())) {
            Bundle bundle = intent.getExtras();

            // Using the empty bundle lets the loop run zero times, so URI parameters are still
            // collected.
            if (bundle == null)
                bundle = Bundle.EMPTY;

            HashMap<String, String> mapData = new HashMap<>();
            for (String key : bundle.keySet()) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 117),
                        TextDecoder.decode(new byte[]{}, 170) + key + StringDecoder.decode(new byte[]{}, 0) + bundle.get(key));
                Object obj = bundle.get(key);
                // Extras whose value is null are skipped, so their keys never appear in the map.
                if (obj != null) {
                    if (obj instanceof String) {
                        mapData.put(key, bundle.getString(key));
                        continue;
                    }
                    if (obj instanceof Long) {
                        mapData.put(key, String.valueOf(bundle.getLong(key)));
                        continue;
                    }
                    if (obj instanceof Integer) {
                        mapData.put(key, String.valueOf(bundle.getInt(key)));
                        continue;
                    }
                    if (obj instanceof Boolean) {
                        mapData.put(key, String.valueOf(bundle.getBoolean(key)));
                        continue;
                    }
                    // Any other type is stringified, e.g. a Double 1.5 becomes "1.5".
                    mapData.put(key, String.valueOf(bundle.get(key)));
                }
            }

            Uri deepLink = intent.getData();
            if (deepLink != null) {
                Set<String> keys = deepLink.getQueryParameterNames();
                for (String key : keys) {
                    String value = deepLink.getQueryParameter(key);
                    // Query parameters are added after the extras, so a key present in both ends
                    // up with the URI value; for a repeated key, getQueryParameter yields only the
                    // first value.
                    mapData.put(key, value);
                    Logger.debug(TextDecoder.decode(new byte[]{}, 196),
                            TextDecoder.decode(new byte[]{}, 182) + key + TextDecoder.decode(new byte[]{}, 150) + value);
                }
            }

            // SdkManager is called only when at least one extra or query parameter was collected.
            if (mapData.size() > 0) {
                SdkManager.getInstance().setDeeplinkParams(mapData);
            }
        }
    }}
