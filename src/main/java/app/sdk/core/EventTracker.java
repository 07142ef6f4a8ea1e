/*
 * Counts tracked events in PrefStore and notifies one optional map listener. track acts only on
 * one decoded event name with non-null params. It bumps a per-event count keyed by the params'
 * event id and bumps a per-map count when a buy flag is set. It then calls the listener only if
 * updateKeys has registered that event name, so setListener and updateKeys must fill that shared
 * state first.
 */
package app.sdk.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.text.codec.impl.AltStringDecoder;
import app.common.text.codec.impl.StringDecoder;
import app.asset.config.Logger;
import app.asset.config.PrefStore;

/**
 * Class to help with tracking events and handling MapEvents
 */
public class EventTracker {
    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    public static EventTracker instance;

    public PreferenceCache.MapListener listener;
    public ArrayList<String> keys;  // eventKeys

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public final void incrementCount(HashMap<String, String> params) {
        Logger.debug(AltStringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 12) + params);

        String eventId = params.get(StringDecoder.decode(new byte[]{}, 137));
        // A count never stored reads as 0, so the first call for an event id writes 1; a missing
        // id is appended to the key as the text null.
        int count = PrefStore.getInt(AltStringDecoder.decode(new byte[]{}, 143)+eventId, 0);
        count += 1;
        PrefStore.putInt(AltStringDecoder.decode(new byte[]{}, 113)+eventId, count);
    }

    public void track(String event, HashMap<String, String> params) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 43)+event +
                StringDecoder.decode(new byte[]{}, 112) + params);

        if (StringDecoder.decode(new byte[]{}, 79).equals(event) && params != null) {
            incrementCount(params);
            recordCount(params);
            // keys stays null until updateKeys gets a non-empty list, so until then no listener
            // call happens.
            if (keys != null) {
                if (keys.contains(event)) {
                    // only fire update if listener exists
                    if (listener != null) {
                        listener.onMapChanged(event, params);
                    }
                }
            }
        }
    }

    public void updateKeys(ArrayList<String> updateKeys) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 80) + updateKeys);

        // copy local event keys
        // ignore if empty
        if (updateKeys != null && updateKeys.size() > 0) {
            // Null or empty lists return before here, leaving the earlier keys in place.
            this.keys = updateKeys;
        }
    }

    public final void recordCount(HashMap<String, String> params) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 29) + params);

        String mapId = params.get(AltStringDecoder.decode(new byte[]{}, 161));
        String buyFlag = params.get(StringDecoder.decode(new byte[]{}, 233));

        // The map count moves only when the buy flag is non-empty and differs from one decoded
        // value; a null flag counts as empty.
        if (!TextUtils.isEmpty(buyFlag) &&
                !StringDecoder.decode(new byte[]{}, 67).equals(buyFlag)) {
            int count = PrefStore.getInt(StringDecoder.decode(new byte[]{}, 123)+mapId, 0);
            count += 1;
            PrefStore.putInt(StringDecoder.decode(new byte[]{}, 119)+mapId, count);
        }
    }

    public void setListener(PreferenceCache.MapListener listener) {
        Logger.debug(AltStringDecoder.decode(new byte[]{}, 29), AltStringDecoder.decode(new byte[]{}, 199) + listener);

        if (listener != null) {
            this.listener = listener;
        }
    }
}
