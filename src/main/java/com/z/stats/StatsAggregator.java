/*
 * Forwards app lifecycle, level, payment, profile and custom analytics calls to a set of
 * StatsListener plugins, and mirrors some events to StatsFacade. applicationAttachBaseContext
 * fills the listener list. It reads listener class names from XML configs and creates each one by
 * reflection, so it must run before the other forwarding methods to have any effect. Most public
 * methods loop over the listeners in registration order. Event, level and player-level calls also
 * pass through recordEvent, which checks once, lazily, whether StatsFacade can be obtained. All
 * state is held in one shared instance from getInstance.
 */
package com.z.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ads.identity.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.asset.config.AssetExtractor;
import app.asset.config.PrefStore;
import app.asset.config.SessionTimer;
import app.asset.core.util.singleton.SingletonBase;
import app.core.messaging.store.lookup.names.NameResolver;
import app.sdk.core.StatsFacade;
import app.sdk.util.text.codec.StringDecoder2;
import app.sdk.util.text.codec.strings.StringDecoder;

public class StatsAggregator extends SingletonBase {
	/**
	 * Filled only by registerListener. It is iterated without synchronization by every forwarding
	 * method, in the order the config names were found.
	 */
	private final List<StatsListener> listeners = new ArrayList<StatsListener>();
	// -1: not checked yet, 0: StatsFacade unavailable, 1: StatsFacade available
	private int initState = -1;
	/**
	 * Guards init so that listener init and its events run once per instance.
	 */
	private boolean initialized = false;

	// Reads listener class names from the XML configs and registers each of them.
	private void loadListeners(Context context) {
		// Distinct names in first-seen order. A name repeated across configs is registered once
		// per call.
		List<String> statsListenerNames = new ArrayList<String>();
		try {
			String configName = NameResolver.shared().resolve(StringDecoder.decode(new byte[]{}, 188));
			List<String> xmlStringList = AssetExtractor.readConfigs(context, configName);
			// With no configs, no listener is registered and every forwarding method becomes a
			// no-op.
			if ((xmlStringList == null) || (xmlStringList.size() == 0)) {
				return;
			}
			for (String xmlString : xmlStringList) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Keep external entities out of the parsed configs.
				try {
					// Some parsers reject these features. The exception is ignored so parsing goes
					// on with the parser defaults.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				// getBytes uses the platform default charset to turn the config string back into
				// bytes for the parser.
				Document dom = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));
				Element config = dom.getDocumentElement();
				if (config == null) {
					continue;
				}
				NodeList confList = config.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 59));
				// Only the first matching element of each config is used. item(0) is null when
				// there is none, and the null check below then skips that config.
				Element confEle = (Element) confList.item(0);
				if ((confEle != null) && (!statsListenerNames.contains(confEle.getTextContent()))) {
					statsListenerNames.add(confEle.getTextContent());
				}
			}
		} catch (IOException e) {
			// An IOException, parser or SAX failure ends the loop over the remaining configs.
			// Names gathered before the failure are still registered below.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		for (String statsClass : statsListenerNames) {
			registerListener(statsClass, context);
		}
	}

	private void registerListener(String classNameString, Context context) {
		if (classNameString == null) {
			return;
		}
		ClassLoader loader = getClass().getClassLoader();
		try {
			Class<StatsListener> listenerClazz = StatsListener.class;
			// The class must be visible to this class's loader. A missing class lands in the catch
			// and is skipped silently.
			Class<?> clazz = loader.loadClass(classNameString);
			boolean isChild = listenerClazz.isAssignableFrom(clazz);
			if (!isChild) {
				return;
			}
			// Needs an accessible no-arg constructor. The listener is added without a duplicate
			// check, so calling loadListeners twice registers the same classes twice.
			StatsListener listener = (StatsListener) clazz.newInstance();
			listeners.add(listener);
		} catch (Exception e) {
			return;
		}
	}

	public static StatsAggregator getInstance() {
		// SingletonBase supplies the instance keyed by this class, and the cast relies on it
		// creating a StatsAggregator.
		return (StatsAggregator) getInstance(StatsAggregator.class);
	}

	public void recordEvent(String eventID, HashMap<String, String> map) {
		// initState is fixed on the first call. Once StatsFacade.getInstance fails, it is set to 0
		// and never retried, so later events go only to listeners.
		if (initState == -1) {
			initState = 0;
			try {
				StatsFacade.getInstance();
				initState = 1;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (initState == 1) {
			// A null map is passed through unchanged, as level events and the plain event path do.
			StatsFacade.getInstance().keyBehaviorEvent(eventID, map);
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (StatsListener listener : listeners) {
			listener.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (StatsListener listener : listeners) {
			listener.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (StatsListener listener : listeners) {
			listener.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (StatsListener listener : listeners) {
			listener.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (StatsListener listener : listeners) {
			listener.onResume(activity);
		}
	}

	public void applicationAttachBaseContext(Application application, Context base) {
		// Listeners are loaded here, so this call has to come first. Each call reloads the configs
		// and appends new instances.
		loadListeners(application);
		for (StatsListener listener : listeners) {
			listener.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate(Application application) {
		for (StatsListener listener : listeners) {
			listener.applicationOnCreate(application);
		}
	}

	public void bonus(double coin, int source) {
		for (StatsListener listener : listeners) {
			listener.bonus(coin, source);
		}
	}

	public void bonus(String item, int num, double coin, int source) {
		for (StatsListener listener : listeners) {
			listener.bonus(item, num, coin, source);
		}
	}

	public void buy(String item, int num, double coin) {
		for (StatsListener listener : listeners) {
			listener.buy(item, num, coin);
		}
	}

	public void crashUpload(String event, HashMap<String, Object> params) {
		try {
			for (StatsListener listener : listeners) {
				// A Throwable from one listener stops the remaining listeners and is swallowed,
				// unlike most forwarding methods, where it propagates to the caller.
				listener.crashUpload(event, params);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void event(Context context, String eventId) {
		// Event ids with this prefix are rewritten into a map with session timing and routed
		// through the map overload. Other ids go to the listeners unchanged.
		if ((!TextUtils.isEmpty(eventId)) && (eventId.startsWith(StringDecoder.decode(new byte[]{}, 195)))) {
			HashMap<String, String> map = new HashMap<String, String>();
			int time = SessionTimer.shared().secondsSinceStart();
			// The first key is capped at 40 and an extra pair is added. For time 55 it holds "40"
			// plus the fixed pair, and the key at 208 holds "55". For time 12 both keys hold "12".
			if (time > 40) {
				String value40 = "" + 40;
				map.put(StringDecoder2.decode(new byte[]{}, 196), value40);
				map.put(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 64));
			} else {
				String value = "" + time;
				map.put(StringDecoder.decode(new byte[]{}, 14), value);
			}
			String value = "" + time;
			map.put(StringDecoder.decode(new byte[]{}, 145), value);

			event(context, eventId, map);
		} else {
			for (StatsListener listener : listeners) {
				listener.event(context, eventId);
			}
			// Plain ids are mirrored to StatsFacade with no parameters.
			recordEvent(eventId, null);
		}
	}

	public void event(Context context, String eventID, String label) {
		// A null label falls back to the two-argument event, including its prefix handling.
		if (label == null) {
			event(context, eventID);
			return;
		}
		for (StatsListener listener : listeners) {
			listener.event(context, eventID, label);
		}
		HashMap<String, String> map = new HashMap<String, String>(1);
		// The event id doubles as the map key, so StatsFacade receives one pair, id → label.
		map.put(eventID, label);
		recordEvent(eventID, map);
	}

	public void event(Context context, String eventId, HashMap<String, String> map) {
		try {
			// Each listener and recordEvent gets its own copy, so a listener that changes its map
			// cannot affect the others. A null map throws here, and the catch swallows it, so
			// nothing is sent.
			HashMap<String, String> eventMap = new HashMap<String, String>(map);

			for (StatsListener listener : listeners) {
				listener.event(context, eventId, new HashMap<String, String>(eventMap));
			}
			recordEvent(eventId, new HashMap<String, String>(eventMap));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
		for (StatsListener listener : listeners) {
			// Unlike the other event overloads, this one is not mirrored to StatsFacade, and every
			// listener shares the caller's map.
			listener.eventValue(context, eventId, map, value);
		}
	}

	public void failLevel(String level, String map) {
		for (StatsListener listener : listeners) {
			listener.failLevel(level, map);
		}
		// The recorded event name is a fixed prefix followed by the level text. finishLevel,
		// startLevel and setPlayerLevel build names the same way with their own prefixes.
		recordEvent(StringDecoder.decode(new byte[]{}, 245) + level, null);
	}

	public void finishLevel(String level, String map) {
		for (StatsListener listener : listeners) {
			listener.finishLevel(level, map);
		}
		recordEvent(StringDecoder.decode(new byte[]{}, 58) + level, null);
	}

	public void init(Context context) {
		if (!initialized) {
			initialized = true;
			// Listener init runs before the events below, so listeners are ready when those events
			// arrive.
			for (StatsListener listener : listeners) {
				listener.init(context);
			}
			// Reads one preference key and, while its value is 0, writes 1 under a key decoded
			// with a different index. The extra event is then fired before the regular init event.
			if (PrefStore.getInt(StringDecoder.decode(new byte[]{}, 19), 0) == 0) {
				PrefStore.putInt(StringDecoder.decode(new byte[]{}, 253), 1);

				event(context, StringDecoder.decode(new byte[]{}, 152));
			}
			event(context, StringDecoder.decode(new byte[]{}, 13));
		}
	}

	public void limitedEvent(Context context, String eventID, HashMap<String, String> map) {
		if (map == null) {
			// A caller-supplied map is changed in place: four device readings are added or
			// overwritten in it.
			map = new HashMap<String, String>();
		}
		String wifi = DeviceInfo.getWifiSsid();
		map.put(StringDecoder.decode(new byte[]{}, 176), wifi);
		String volume = "" + DeviceInfo.getMusicVolume();
		map.put(StringDecoder2.decode(new byte[]{}, 204), volume);
		String memory = "" + DeviceInfo.getMemoryInfo();
		map.put(StringDecoder.decode(new byte[]{}, 244), memory);
		String batteryLevel = "" + DeviceInfo.getBatteryLevel();
		map.put(StringDecoder2.decode(new byte[]{}, 90), batteryLevel);
		for (StatsListener listener : listeners) {
			// Every listener receives the same map instance, and nothing is sent to recordEvent.
			listener.event(context, eventID, map);
		}
	}

	public void onPageEnd(String pageName) {
		for (StatsListener listener : listeners) {
			listener.onPageEnd(pageName);
		}
	}

	public void onPageStart(String pageName) {
		for (StatsListener listener : listeners) {
			listener.onPageStart(pageName);
		}
	}

	public void pay(double rmb, double coin, int source) {
		for (StatsListener listener : listeners) {
			listener.pay(rmb, coin, source);
		}
	}

	public void pay(double money, String item, int amount, double price, int source) {
		for (StatsListener listener : listeners) {
			listener.pay(money, item, amount, price, source);
		}
	}

	public void profileSignIn(String userId) {
		for (StatsListener listener : listeners) {
			listener.profileSignIn(userId);
		}
	}

	public void profileSignIn(String provider, String userId) {
		for (StatsListener listener : listeners) {
			listener.profileSignIn(provider, userId);
		}
	}

	public void profileSignOff() {
		for (StatsListener listener : listeners) {
			listener.profileSignOff();
		}
	}

	public void realTimeUpload(String event, HashMap<String, Object> params) {
		try {
			for (StatsListener listener : listeners) {
				// As in crashUpload, one throwing listener keeps later listeners from being
				// called, and the error is only printed.
				listener.realTimeUpload(event, params);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setAccountId(String accountId) {
		for (StatsListener listener : listeners) {
			listener.setAccountId(accountId);
		}
	}

	public void setFirstLaunchEvent(Context context, List<String> events) {
		for (StatsListener listener : listeners) {
			// The list is passed by reference, so each listener sees any change made by an earlier
			// one.
			listener.setFirstLaunchEvent(context, events);
		}
	}

	public void setOpenGLContext(GL10 gl) {
		for (StatsListener listener : listeners) {
			listener.setOpenGLContext(gl);
		}
	}

	public void setPlayerLevel(int level) {
		for (StatsListener listener : listeners) {
			listener.setPlayerLevel(level);
		}
		// The level is appended to the decoded prefix as decimal text, so level 7 produces the
		// prefix followed by "7".
		recordEvent(StringDecoder.decode(new byte[]{}, 29) + level, null);
	}

	public void startLevel(String level) {
		for (StatsListener listener : listeners) {
			listener.startLevel(level);
		}
		// This event is recorded after all listeners have handled startLevel. An exception from a
		// listener skips the recording.
		recordEvent(StringDecoder.decode(new byte[]{}, 226) + level, null);
	}

	public void trackCommonParameter(Map<String, Object> params) {
		for (StatsListener listener : listeners) {
			// Listeners share the caller's map, so a change made by one is visible to the next and
			// to the caller.
			listener.trackCommonParameter(params);
		}
	}

	public void trackCustomParameter(String customerIdentification) {
		for (StatsListener listener : listeners) {
			listener.trackCustomParameter(customerIdentification);
		}
	}

	public void use(String item, int amount, double price) {
		for (StatsListener listener : listeners) {
			listener.use(item, amount, price);
		}
	}
}
