package app.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Abstract class defining the common interface for analytics providers
 */

public abstract class AnalyticsProvider {
	
	/**
	 * Initialise analytics provider
	 * @param context
	 * @return boolean success
	 */
	public abstract boolean init(Context context);

	/**
	 * track specific event
	 * @param context
	 */
	public void trackEvent(Context context, String eventId, HashMap<String, String> params) {}

	/**
	 * track any event for provider
	 * @param context
	 * @param eventId
	 */
	public abstract void event(Context context, String eventId);

	/**
	 * track value for a provider
	 * @param context
	 * @param event
	 * @param value
	 */
	public abstract void event(Context context, String event, String value);

	/**
	 * track params for a provider
	 * @param context
	 * @param event
	 * @param params
	 */
	public abstract void event(Context context, String event, HashMap<String, String> params);

	public abstract void pay(double price, double revenue, int quantity);

	public abstract void pay(double transAmount, String currencyType, int virtualCurrencyAmount, double paymentType, int merchantId);


	/**
	 * capture activity result for a provider
	 */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * capture resume for a provider
	 */
	public abstract void onResume(Activity activity);

	/**
	 * capture pause for a provider
	 */
	public abstract void onPause(Activity activity);

	/**
	 * capture destroy for a provider
	 */
	public abstract void onDestroy(Activity activity);

	/**
	 * capture create for a provider
	 */
	public abstract void onCreate(Activity activity);
}
