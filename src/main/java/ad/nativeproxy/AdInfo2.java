package ad.nativeproxy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One ad request of the dispatch core: its config fields, the params reported back with it, and its state.
 */
public class AdInfo2 {

    public static final int STATE_SHOWN = 1;
    public static final int STATE_CLOSED = 2;

    public enum EventType { CLOSE, EXIT, END }

    private static final OkHttpClient client = new OkHttpClient();

    public final HashMap<String, String> fields;
    public final HashMap<String, String> params = new HashMap<>();
    public String error;
    public boolean clicked;
    public boolean released;
    private int state;

    public AdInfo2(HashMap<String, String> fields) {
        this.fields = fields == null ? new HashMap<String, String>() : fields;
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(fields.get(key));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public int getId() {
        return getInt("id", -1);
    }

    public String getAdType() {
        return getField("adType");
    }

    public String getAdKey() {
        return getField("adKey");
    }

    public String getPlacement() {
        return getField("placement");
    }

    public int getStyle() {
        return getInt("style", 0);
    }

    public int getLayoutType() {
        return getInt("layoutType", getStyle());
    }

    public String getSlotId() {
        return getField("slotId");
    }

    public String getAlign() {
        return getField("align");
    }

    public String getLocale() {
        return getField("locale");
    }

    public String getPlatform() {
        return getField("platform");
    }

    public String getSystemInfo() {
        return getField("systemInfo");
    }

    // Config values; a missing one reads as "".
    public String getField(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    public String getValue(String key) {
        return getField(key);
    }

    public String getConfigValue(String key) {
        return getField(key);
    }

    public String getString(String key) {
        return getField(key);
    }

    public String load(String key) {
        return getField(key);
    }

    public void setField(String key, String value) {
        fields.put(key, value);
    }

    public int getDelay(String key) {
        return getInt(key, 0);
    }

    public void putAttr(String key, String value) {
        params.put(key, value);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getExtras() {
        return params;
    }

    public List<String> getTrackingUrls(String type) {
        String urls = fields.get(type);
        return TextUtils.isEmpty(urls) ? new ArrayList<String>() : Arrays.asList(urls.split(","));
    }

    // Pings each tracking URL of the event.
    public static void track(List<String> urls, EventType type, Map<String, String> extras) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            try {
                client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    }

                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        response.close();
                    }
                });
            } catch (RuntimeException ignored) {
            }
        }
    }

    public int getState() {
        return state;
    }

    public void onShown() {
        state = STATE_SHOWN;
    }

    public void onClicked() {
        clicked = true;
    }

    public void handleClose() {
        state = STATE_CLOSED;
    }

    public void markClosed(AdInfo2 info) {
        handleClose();
    }

    public void release() {
        released = true;
    }

    public void report(String code, String message) {
        error = code + " " + message;
    }

    public void reportError(String code, String message, String sdkCode, String sdkMessage) {
        report(code, message);
    }
}
