/*
 * Holds one shared analytics object that forwards named events to the Launcher singleton and
 * passes activity lifecycle calls to every UsageTimer held in modules. Callers reach it through
 * sharedInstance, start the launcher with init, then relay create, pause, resume and destroy
 * through the handle and dispatch methods.
 */
package app.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

import app.common.text.codec.impl.AltStringDecoder;
import app.sdk.core.core.Launcher;
import app.asset.config.Logger;
import app.asset.config.PrefStore;
import app.sdk.tasks.config.activity.ActivityConfig;

/**
 * General class for analytics
 */
public class AnalyticsManager extends app.asset.core.util.singleton.SingletonBase {

	/**
	 * Timers keyed by integer; every lifecycle dispatch walks all values, so an empty map makes
	 * each dispatch do nothing.
	 */
	public final HashMap<Integer, UsageTimer> modules = new HashMap<Integer, UsageTimer>();

	public AnalyticsManager() {
    }

    public static AnalyticsManager sharedInstance() {
        return (AnalyticsManager) app.asset.core.util.singleton.SingletonBase.getInstance(AnalyticsManager.class);
    }

    public void event(String event, HashMap<String, String> params) {
        app.sdk.core.core.Launcher.getInstance().applyMapping(event, params);

	}

	public void init() {
		Launcher.getInstance().launch();
	}

	/**
	 * Handle activity create for alive modules
	 * @param activity
	 */
	public void handleActivityCreate(Activity activity) {
		// only the configured activity notifies the modules
		if ( activity == null || ! TextUtils.equals(activity.getLocalClassName(),
				 ActivityConfig.getInstance().getActivityName())) {
			// A null activity, or any activity other than the configured one, stops here, so the
			// timers see only that one create.
			return;
		}

		if (modules.size() > 0) {
			Logger.debug(AltStringDecoder.decode(new byte[]{}, 203), AltStringDecoder.decode(new byte[]{}, 35));
			Collection<UsageTimer> timers = modules.values();
			for (UsageTimer timer : timers) {
				timer.onCreate();
			}
		}
	}

	public void dispatchPause() {
		if (modules.size() > 0) {
			for (UsageTimer timer : modules.values()) {
				timer.onPause();
			}
		}
	}

    public void dispatchResume() {
		if (modules.size() > 0) {
			for (UsageTimer timer : modules.values()) {
				// On resume each timer is restarted through markStart rather than through a resume
				// callback.
				timer.markStart();
			}
		}
	}

    public void dispatchDestroy() {
		if (modules.size() > 0) {
			for (UsageTimer timer : modules.values()) {
				timer.onDestroy();
			}
		}
	}

	public void setStoredCount(int count) {
		PrefStore.putInt(AltStringDecoder.decode(new byte[]{}, 236), count);
	}
}
