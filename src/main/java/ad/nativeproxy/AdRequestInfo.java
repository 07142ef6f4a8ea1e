package ad.nativeproxy;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.nativead.data.AdRegistry;
import app.asset.config.Logger;
import app.dispatch.ui.NativeAdData;

/**
 * One ad request of the dispatch core: its ids, slot, type and settings (a map of plain keys), its state,
 * the payload a manager attaches, and the callbacks each ad manager reports through to the requester.
 */
public class AdRequestInfo {

    public static final int STATE_FAILED = -1;
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_CLOSED = 3;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** What the requester hears of its ad. */
    public interface Listener {
        void onLoaded(AdRequestInfo ad);

        void onError(AdRequestInfo ad, String code, String message, String sdkCode, String sdkMessage);

        void onShown(AdRequestInfo ad);

        void onClicked(AdRequestInfo ad);

        void onClosed(AdRequestInfo ad);

        void onReward(AdRequestInfo ad);
    }

    /** Run once when the ad is closed or released: the manager frees what it holds for it. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public enum EventType {CLOSE, EXIT, END}

    /** Stages of a splash that has no request of its own; logged with its code id. */
    public enum SplashConfig {startTime, clickConfig, logTag, fallbackConfig, primaryConfig}

    private final HashMap<String, String> params;
    private final int id;
    private int state = STATE_NEW;
    private Listener listener;
    private OnDismissListener dismissListener;
    private NativeAdData source;

    public AdRequestInfo(HashMap<String, String> params) {
        this.params = params == null ? new HashMap<>() : params;
        int given;
        try {
            given = Integer.parseInt(this.params.get("id"));
        } catch (NumberFormatException e) {
            given = NEXT_ID.getAndIncrement();
        }
        this.id = given;
        AdRegistry.getInstance().put(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getValue(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public HashMap<String, String> getExtras() {
        return params;
    }

    /** The SDK's code id of this ad. */
    public String getAdId() {
        return getValue("adId");
    }

    public String getAdKey() {
        return getValue("adKey");
    }

    public String getAdType() {
        return getValue("adType");
    }

    public String getAdUnitId() {
        return getValue("adUnitId");
    }

    /** The host's slot (container) name. */
    public String getSlotId() {
        return getValue("slotId");
    }

    public String getKey() {
        return getValue("key");
    }

    public String getPlacement() {
        return getValue("placement");
    }

    public String getAlign() {
        return getValue("align");
    }

    public String getLocale() {
        return getValue("locale");
    }

    public String getPlatform() {
        return getValue("platform");
    }

    public String getSystemInfo() {
        return getValue("systemInfo");
    }

    public int getStyle() {
        return getInt("style", 0);
    }

    public int getLayoutType() {
        return getInt("layoutType", 0);
    }

    /** Milliseconds kept under the key; 0 when absent. */
    public int getDelay(String key) {
        return getInt(key, 0);
    }

    private int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(getValue(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The URLs kept under the key, as a JSON array or a comma-separated list. */
    public List<String> getTrackingUrls(String key) {
        List<String> urls = new ArrayList<>();
        String value = getValue(key).trim();
        if (value.isEmpty()) {
            return urls;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            for (String url : value.split(",")) {
                if (!url.trim().isEmpty()) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }

    public NativeAdData getSource() {
        return source;
    }

    // ---- what the managers report ----

    public void onLoaded() {
        state = STATE_LOADED;
    }

    public void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    /** The payload of a loaded native / template ad: kept for the renderer, then the requester is told. */
    public void attachSource(NativeAdData config) {
        source = config;
        notifyLoaded();
    }

    public void report(String code, String message) {
        report(code, message, "", "");
    }

    public void report(String code, String message, String sdkCode, String sdkMessage) {
        state = STATE_FAILED;
        Logger.warn("AdRequestInfo", id + " " + code + " " + message + " " + sdkCode + " " + sdkMessage);
        if (listener != null) {
            listener.onError(this, code, message, sdkCode, sdkMessage);
        }
    }

    /** Reported once per show, whichever of a manager's show events comes first. */
    public void onShown() {
        if (state == STATE_SHOWN) {
            return;
        }
        state = STATE_SHOWN;
        if (listener != null) {
            listener.onShown(this);
        }
    }

    public void onClicked() {
        if (listener != null) {
            listener.onClicked(this);
        }
    }

    public void onReward() {
        if (listener != null) {
            listener.onReward(this);
        }
    }

    public void onClosed() {
        state = STATE_CLOSED;
        if (listener != null) {
            listener.onClosed(this);
        }
        dismiss();
    }

    /** The end of this request: what a manager holds for it is freed and the registry forgets it. */
    public void release() {
        dismiss();
        AdRegistry.getInstance().remove(id);
    }

    private void dismiss() {
        OnDismissListener l = dismissListener;
        dismissListener = null;
        if (l != null) {
            l.onDismiss();
        }
    }

    public static void logEvent(String tag, SplashConfig stage, String codeId) {
        Logger.info(tag, stage + " " + codeId);
    }

    /** Pings each tracking URL of an event on a worker thread. */
    public static void track(final List<String> urls, final EventType type, final Map<String, String> extras) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        new Thread(() -> {
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    Logger.debug("AdRequestInfo", type + " " + connection.getResponseCode() + " " + url);
                    connection.disconnect();
                } catch (IOException e) {
                    Logger.warn("AdRequestInfo", type + " " + url + " " + e);
                }
            }
        }).start();
    }
}
