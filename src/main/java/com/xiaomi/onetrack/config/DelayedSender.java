/*
 * Walks the items of a server response and, for each key whose server version exceeds the locally
 * stored int, is allowed by CloudConfigManager.shouldRefresh and is not already marked pending,
 * posts a what=0 message carrying the key to the CloudConfigManager handler after a random delay
 * of up to 30 minutes. The key is then marked pending, so repeated runs do not queue it twice.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import app.asset.config.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import obfuscation.strings.runtime.decoder.data.StringPool;
import obfuscation.strings.runtime.decoder.data.StringTable;

/**
 * 遍历配置项，当服务端值大于本地值、允许刷新且尚未排队时，
 * 在 0~30 分钟内随机延时发送刷新消息
 */
public final class DelayedSender implements Runnable {

    public final JSONObject payload;

    public DelayedSender(JSONObject response) {
        this.payload = response;
    }

    @Override
    public void run() {
        Logger.debug(StringPool.decode(new byte[0], 118), StringTable.decode(new byte[0], 0));
        JSONArray items = this.payload.optJSONArray(StringPool.decode(new byte[0], 20));
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // A null item yields an empty key, which the isEmpty check below skips.
                String key = item == null ? "" : item.optString(StringPool.decode(new byte[0], 114));
                Logger.debug(StringTable.decode(new byte[0], 252), StringPool.decode(new byte[0], 101) + key);
                if (!TextUtils.isEmpty(key)) {
                    int serverVersion = item == null ? 0 : item.optInt(StringPool.decode(new byte[0], 12));
                    int localVersion = ConfigManager.getInstance().getIntValue(key);
                    boolean refreshAllowed = CloudConfigManager.shouldRefresh(key);
                    // Treated as queued only when the pending map holds TRUE for the key; a FALSE
                    // entry allows a new message.
                    boolean queued = CloudConfigManager.getPendingRefreshes().containsKey(key) && CloudConfigManager.getPendingRefreshes().get(key);
                    Logger.debug(StringTable.decode(new byte[0], 28), StringPool.decode(new byte[0], 25) + localVersion + StringTable.decode(new byte[0], 20) + serverVersion + StringPool.decode(new byte[0], 190) + refreshAllowed + StringTable.decode(new byte[0], 41) + queued);
                    // A missing or zero server version never triggers a refresh, even when the
                    // local value is lower.
                    if (serverVersion > 0 && serverVersion > localVersion && refreshAllowed && !queued) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = key;
                        double random = Math.random();
                        // 0~30 分钟内的随机延时
                        long delayMs = (long) (random * 1800000.0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringPool.decode(new byte[0], 168));
                        sb.append(delayMs);
                        sb.append(StringPool.decode(new byte[0], 66));
                        Logger.debug(StringTable.decode(new byte[0], 8), sb.toString());
                        CloudConfigManager.getHandler().sendMessageDelayed(message, delayMs);
                        // Marked after scheduling so later runs skip this key while the entry
                        // stays TRUE.
                        CloudConfigManager.getPendingRefreshes().put(key, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
