/*
 * Holds one analytics event (name, category, source, priority, timestamp, sequence and a JSON
 * payload) and builds the JSON record of device, app and session attributes that goes with an
 * event. Instances are filled either through the public setters or through the nested Builder,
 * whose fields the private constructor copies through the Builder's static accessors. isValid
 * accepts an event only when its payload carries two required keys and its name and category are
 * non-empty. The buildEventJson overloads read shared state from ContextHolder, SystemInfo,
 * SessionManager, AppSettings and DeviceUtil, take every key name from EventKeys, and use private
 * helpers for the plugin id and extra values.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppSettings;
import com.xiaomi.onetrack.util.DeviceUtil;
import app.asset.config.Logger;
import com.xiaomi.onetrack.util.SessionInfo;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.ValueUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import strprotect.runtime.core.codec.impl.StringDecoder;
import strprotect.runtime.core.codec.impl.StringDecoder2;

public class EventData {
    private static final String logTag = null;
    public static final int TYPE_INSTANT = 1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REPORT = 2;

    /**
     * Ordering number set by the caller; it is stored here, but neither JSON builder below writes
     * it.
     */
    private long sequence;
    private String eventName;
    private String category;
    private String source;
    private int priority;
    private long timestamp;
    /**
     * Event body; isValid requires it to be non-null and to contain the two keys checked there.
     */
    private JSONObject payload;

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns true only when all four conditions hold. They are checked left to right, so a null
     * payload stops the check before has() is called. The two keys are decoded with the same
     * arguments as EventKeys.KEY_HEADER and KEY_BODY. Example: a payload holding only the first
     * key, with name and category set, gives false. An exception is logged and also gives false.
     */
    public boolean isValid() {
        try {
            return payload != null &&
                    payload.has(StringDecoder2.decode(new byte[]{}, 28)) &&
                    payload.has(StringDecoder.decode(new byte[]{}, 175)) &&
                    !TextUtils.isEmpty(eventName) &&
                    !TextUtils.isEmpty(category);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 191),
                    StringDecoder2.decode(new byte[]{}, 221), e);
        }
        return false;
    }

    public EventData() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Copies each builder field once. The payload reference is assigned, so the built event and
     * the builder share one JSONObject, and later edits to it show in both.
     */
    private EventData(final Builder builder) {
        sequence = Builder.getSequence(builder);
        eventName = Builder.getEventName(builder);
        category = Builder.getCategory(builder);
        source = Builder.getSource(builder);
        priority = Builder.getPriority(builder);
        payload = Builder.getPayload(builder);
        timestamp = Builder.getTimestamp(builder);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Fluent builder: each setter returns the builder so calls can be chained, and any field left
     * unset stays 0 or null in the built event. build() can be called more than once and gives a
     * new EventData each time.
     */
    public static class Builder {
        private long sequence;
        private String eventName;
        private String category;
        private String source;
        private int priority;
        private long timestamp;
        private JSONObject payload;

        /**
         * These static accessors read the builder's private fields for EventData's private
         * constructor.
         */
        public static long getSequence(final Builder builder) {
            return builder.sequence;
        }

        public static String getEventName(final Builder builder) {
            return builder.eventName;
        }

        public static String getCategory(final Builder builder) {
            return builder.category;
        }

        public static String getSource(final Builder builder) {
            return builder.source;
        }

        public static int getPriority(final Builder builder) {
            return builder.priority;
        }

        public static JSONObject getPayload(final Builder builder) {
            return builder.payload;
        }

        public static long getTimestamp(final Builder builder) {
            return builder.timestamp;
        }

        public Builder setSequence(long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        public EventData build() {
            return new EventData(this);
        }
    }

    /**
     * Passes an empty plugin id, so putPluginId falls back to the configured plugin id when the
     * record is not local-only.
     */
    public static JSONObject buildEventJson(String eventName, Configuration config,
                                             OneTrack.IEventHook hook, SessionInfo sessionInfo,
                                             boolean isLocalOnly, boolean isAdEvent) throws JSONException {
        return buildEventJson(eventName, config, hook, "", sessionInfo, isLocalOnly, isAdEvent);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds the record for an event known only by its name. When isLocalOnly is true, the block
     * with identifiers, session id, plugin id, extra values and region code is skipped, and
     * everything after it is still written. The timestamp is the time of this call, and isAdEvent
     * chooses the app id. sessionInfo is dereferenced without a check, so it must not be null.
     */
    public static JSONObject buildEventJson(String eventName, Configuration config,
                                            OneTrack.IEventHook hook, String pluginId,
                                            SessionInfo sessionInfo, boolean isLocalOnly,
                                            boolean isAdEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = ContextHolder.getContext();

        jsonObject.put(EventKeys.KEY_EVENT_NAME, eventName);
        // Identifiers and session data go only into records that are not local-only.
        if (!isLocalOnly) {
            // a region reported by the system takes precedence over the configured one
            boolean isInternational = SystemInfo.hasSystemRegion() ? SystemInfo.isInternationalRegion() : config.isInternational();
            if (isInternational) {
                // In the international case the only identifier added is the recommend id. It is
                // added only when a hook is present, the hook marks this event name as a recommend
                // event, and the id is non-empty; otherwise no identifier key is written.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Outside the international case, IMEI and OAID are written. With org.json,
                // putting a null value removes the key instead of storing null, so a missing IMEI
                // leaves no entry.
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(EventKeys.KEY_IMEI, imei);
                jsonObject.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            // The session id is read from the shared SessionManager at build time, not from
            // sessionInfo.
            jsonObject.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            putPluginId(jsonObject, config, pluginId);
            putExtraInfo(jsonObject, context);
            jsonObject.put(EventKeys.KEY_REGION_CODE, SystemInfo.getRegionCode());
        }
        jsonObject.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        jsonObject.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        jsonObject.put(EventKeys.KEY_OS_VERSION, StringDecoder.decode(new byte[]{}, 224));
        jsonObject.put(EventKeys.KEY_NETWORK_TYPE, SystemInfo.getNetworkType());
        jsonObject.put(EventKeys.KEY_CARRIER, SystemInfo.getCarrier());
        jsonObject.put(EventKeys.KEY_LANGUAGE, SystemInfo.getLanguage());
        jsonObject.put(EventKeys.KEY_SDK_VERSION, ContextHolder.getSdkVersion());
        // Wall-clock time when the record is built, unlike the TrackEvent overload, which uses the
        // event's own timestamp.
        jsonObject.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        jsonObject.put(EventKeys.KEY_BOOT_ID, SystemInfo.getBootId());
        jsonObject.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        jsonObject.put(EventKeys.KEY_PROCESS_NAME, SystemInfo.getProcessName());
        jsonObject.put(EventKeys.KEY_EVENT_TYPE, StringDecoder.decode(new byte[]{}, 89));
        // Ad events take the separate ad app id from the configuration; the flag written next
        // records which choice was made.
        if (isAdEvent) {
            jsonObject.put(EventKeys.KEY_APP_ID, config.getAdEventAppId());
        } else {
            jsonObject.put(EventKeys.KEY_APP_ID, config.getAppId());
        }
        jsonObject.put(EventKeys.KEY_IS_AD_EVENT, isAdEvent);
        jsonObject.put(EventKeys.KEY_BUILD_TYPE, ContextHolder.getBuildType());
        // An empty or null configured channel is replaced by a fixed default string.
        String channel = !TextUtils.isEmpty(config.getChannel()) ?
                config.getChannel() : StringDecoder2.decode(new byte[]{}, 97);
        jsonObject.put(EventKeys.KEY_CHANNEL, channel);
        // A missing mode falls back to APP before its type code is written.
        OneTrack.Mode mode = config.getMode() != null ? config.getMode() : OneTrack.Mode.APP;
        jsonObject.put(EventKeys.KEY_MODE, mode.getType());
        jsonObject.put(EventKeys.KEY_DEVICE_INFO, ValueUtil.convert(AppSettings.getDeviceInfo()));
        // The debug key is present only while debug logging is on; when it is off the key is
        // absent rather than false.
        if (Logger.debugEnabled) {
            jsonObject.put(EventKeys.KEY_DEBUG_FLAG, true);
        }
        jsonObject.put(EventKeys.KEY_SESSION_INFO, sessionInfo.getInfo());
        // The serial number is written even for local-only records, because it sits outside the
        // isLocalOnly block.
        jsonObject.put(EventKeys.KEY_SERIAL_NUMBER, DeviceUtil.getSerialNumber(context));
        jsonObject.put(EventKeys.KEY_IS_LOCAL, isLocalOnly);
        return jsonObject;
    }

    /**
     * Builds the same kind of record as the name-based overload, but from a TrackEvent, which
     * supplies the name, timestamp, app id, channel and extra values. Differences: the plugin id
     * always comes from the configuration, isAdEvent only sets the flag and does not choose the
     * app id, the ad flag is written before the device fields, and an event-kind entry is added at
     * the end.
     */
    public static JSONObject buildEventJson(TrackEvent event, Configuration config,
                                            OneTrack.IEventHook hook, SessionInfo sessionInfo,
                                            boolean isLocalOnly, boolean isAdEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = ContextHolder.getContext();

        jsonObject.put(EventKeys.KEY_EVENT_NAME, event.getEventName());
        if (!isLocalOnly) {
            boolean isInternational = SystemInfo.hasSystemRegion() ? SystemInfo.isInternationalRegion() : config.isInternational();
            if (isInternational) {
                if (hook != null && hook.isRecommendEvent(event.getEventName())) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(EventKeys.KEY_IMEI, imei);
                jsonObject.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            jsonObject.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            jsonObject.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
            // Both extra values are written only when both are non-empty on the event; AppSettings
            // is not read in this overload.
            if (!TextUtils.isEmpty(event.getExtraFirst()) && !TextUtils.isEmpty(event.getExtraSecond())) {
                jsonObject.put(EventKeys.KEY_EXTRA_FIRST, event.getExtraFirst());
                jsonObject.put(EventKeys.KEY_EXTRA_SECOND, event.getExtraSecond());
            }
            jsonObject.put(EventKeys.KEY_REGION_CODE, SystemInfo.getRegionCode());
        }
        jsonObject.put(EventKeys.KEY_IS_AD_EVENT, isAdEvent);
        jsonObject.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        jsonObject.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        jsonObject.put(EventKeys.KEY_OS_VERSION, StringDecoder2.decode(new byte[]{}, 85));
        jsonObject.put(EventKeys.KEY_NETWORK_TYPE, SystemInfo.getNetworkType());
        jsonObject.put(EventKeys.KEY_CARRIER, SystemInfo.getCarrier());
        jsonObject.put(EventKeys.KEY_LANGUAGE, SystemInfo.getLanguage());
        jsonObject.put(EventKeys.KEY_SDK_VERSION, ContextHolder.getSdkVersion());
        jsonObject.put(EventKeys.KEY_TIMESTAMP, event.getTimestamp());
        jsonObject.put(EventKeys.KEY_BOOT_ID, SystemInfo.getBootId());
        jsonObject.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        jsonObject.put(EventKeys.KEY_PROCESS_NAME, SystemInfo.getProcessName());
        jsonObject.put(EventKeys.KEY_EVENT_TYPE, StringDecoder.decode(new byte[]{}, 179));
        // The app id comes from the event even when isAdEvent is true.
        jsonObject.put(EventKeys.KEY_APP_ID, event.getAppId());
        jsonObject.put(EventKeys.KEY_BUILD_TYPE, ContextHolder.getBuildType());
        String channel = !TextUtils.isEmpty(event.getChannel()) ?
                event.getChannel() : StringDecoder2.decode(new byte[]{}, 127);
        jsonObject.put(EventKeys.KEY_CHANNEL, channel);
        OneTrack.Mode mode = config.getMode() != null ? config.getMode() : OneTrack.Mode.APP;
        jsonObject.put(EventKeys.KEY_MODE, mode.getType());
        jsonObject.put(EventKeys.KEY_DEVICE_INFO, ValueUtil.convert(AppSettings.getDeviceInfo()));
        if (Logger.debugEnabled) {
            jsonObject.put(EventKeys.KEY_DEBUG_FLAG, true);
        }
        jsonObject.put(EventKeys.KEY_SESSION_INFO, sessionInfo.getInfo());
        jsonObject.put(EventKeys.KEY_SERIAL_NUMBER, DeviceUtil.getSerialNumber(context));
        jsonObject.put(EventKeys.KEY_IS_LOCAL, isLocalOnly);
        // Only this overload writes the event-kind entry.
        jsonObject.put(EventKeys.KEY_EVENT_KIND, StringDecoder.decode(new byte[]{}, 214));
        return jsonObject;
    }

    // both extra values are added only when both are present
    private static void putExtraInfo(JSONObject jsonObject, Context context) throws JSONException {
        // Read from the shared AppSettings on every call, so a change there shows up in the next
        // record built.
        String extra1 = AppSettings.getExtraFirst();
        String extra2 = AppSettings.getExtraSecond();
        if (!TextUtils.isEmpty(extra1) && !TextUtils.isEmpty(extra2)) {
            jsonObject.put(EventKeys.KEY_EXTRA_FIRST, extra1);
            jsonObject.put(EventKeys.KEY_EXTRA_SECOND, extra2);
        }
    }

    /**
     * A non-empty explicit plugin id wins. A null or empty one, such as the empty string the
     * overload without a plugin id passes, falls back to config.getPluginId(). Example: pluginId
     * "" writes the configured id.
     */
    private static void putPluginId(JSONObject jsonObject, Configuration config, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            jsonObject.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
        }
    }

    /**
     * Key names shared by both builders and isValid, decoded once when the class is initialized;
     * each builder writes only some of them.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME  = StringDecoder2.decode(new byte[]{}, 94);
        public static String KEY_IMEI = StringDecoder.decode(new byte[]{}, 156);
        public static String KEY_OAID = StringDecoder.decode(new byte[]{}, 110);
        public static String KEY_DEVICE = StringDecoder.decode(new byte[]{}, 224);
        public static String KEY_RECOMMEND_ID = StringDecoder.decode(new byte[]{}, 123);
        public static String KEY_VERSION_NAME = StringDecoder.decode(new byte[]{}, 78);
        public static String KEY_SESSION_ID = StringDecoder2.decode(new byte[]{}, 71);
        public static String KEY_MODEL = StringDecoder.decode(new byte[]{}, 88);
        public static String KEY_MANUFACTURER = StringDecoder2.decode(new byte[]{}, 77);
        public static String KEY_OS_VERSION = StringDecoder2.decode(new byte[]{}, 7);
        public static String KEY_NETWORK_TYPE = StringDecoder2.decode(new byte[]{}, 83);
        public static String KEY_CARRIER = StringDecoder.decode(new byte[]{}, 110);
        public static String KEY_LANGUAGE = StringDecoder2.decode(new byte[]{}, 54);
        public static String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 237);
        public static String KEY_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 180);
        public static String KEY_BUILD_TYPE = StringDecoder2.decode(new byte[]{}, 233);
        public static String KEY_CHANNEL = StringDecoder.decode(new byte[]{}, 182);
        public static String KEY_TIMESTAMP = StringDecoder2.decode(new byte[]{}, 87);
        public static String KEY_BOOT_ID = StringDecoder2.decode(new byte[]{}, 115);
        public static String KEY_NETWORK_INFO = StringDecoder2.decode(new byte[]{}, 45);
        public static String KEY_PROCESS_NAME = StringDecoder2.decode(new byte[]{}, 250);
        public static String KEY_PLUGIN_ID = StringDecoder.decode(new byte[]{}, 194);
        public static String KEY_EVENT_TYPE = StringDecoder.decode(new byte[]{}, 74);
        public static String KEY_EXTRA_FIRST = StringDecoder2.decode(new byte[]{}, 20);
        public static String KEY_EXTRA_SECOND  = StringDecoder2.decode(new byte[]{}, 218);
        public static String KEY_REGION_CODE = StringDecoder2.decode(new byte[]{}, 10);
        public static String KEY_MODE = StringDecoder.decode(new byte[]{}, 241);
        public static String KEY_DEVICE_INFO = StringDecoder2.decode(new byte[]{}, 251);
        public static String KEY_DEBUG_FLAG = StringDecoder.decode(new byte[]{}, 149);
        public static String KEY_SESSION_INFO = StringDecoder2.decode(new byte[]{}, 163);
        public static String KEY_SERIAL_NUMBER = StringDecoder.decode(new byte[]{}, 126);
        public static String KEY_IS_AD_EVENT = StringDecoder.decode(new byte[]{}, 234);
        public static String KEY_IS_LOCAL = StringDecoder.decode(new byte[]{}, 205);
        public static String KEY_RESERVED = StringDecoder.decode(new byte[]{}, 163);
        public static String KEY_EVENT_KIND = StringDecoder.decode(new byte[]{}, 123);
        /**
         * KEY_HEADER and KEY_BODY are decoded with the same arguments as the two keys isValid
         * looks for in the payload.
         */
        public static String KEY_HEADER = StringDecoder2.decode(new byte[]{}, 28);
        public static String KEY_BODY = StringDecoder.decode(new byte[]{}, 175);
    }
}
