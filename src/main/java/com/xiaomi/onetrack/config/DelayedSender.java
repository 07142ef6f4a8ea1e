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

    public DelayedSender(JSONObject jSONObject) {
        this.payload = jSONObject;
    }

    @Override
    public void run() {
        Logger.debug(StringPool.decode(new byte[0], 118), StringTable.decode(new byte[0], 0));
        JSONArray optJSONArray = this.payload.optJSONArray(StringPool.decode(new byte[0], 20));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                String optString = optJSONObject == null ? "" : optJSONObject.optString(StringPool.decode(new byte[0], 114));
                Logger.debug(StringTable.decode(new byte[0], 252), StringPool.decode(new byte[0], 101) + optString);
                if (!TextUtils.isEmpty(optString)) {
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(StringPool.decode(new byte[0], 12));
                    int intValue = ConfigManager.getInstance().getIntValue(optString);
                    boolean refreshAllowed = CloudConfigManager.shouldRefresh(optString);
                    boolean booleanValue = CloudConfigManager.getEnabledFlags().containsKey(optString) && (Boolean) CloudConfigManager.getEnabledFlags().get(optString);
                    Logger.debug(StringTable.decode(new byte[0], 28), StringPool.decode(new byte[0], 25) + intValue + StringTable.decode(new byte[0], 20) + optInt + StringPool.decode(new byte[0], 190) + refreshAllowed + StringTable.decode(new byte[0], 41) + booleanValue);
                    if (optInt > 0 && optInt > intValue && refreshAllowed && !booleanValue) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = optString;
                        double random = Math.random();
                        // 0~30 分钟内的随机延时
                        long delayMs = (long) (random * 1800000.0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringPool.decode(new byte[0], 168));
                        sb.append(delayMs);
                        sb.append(StringPool.decode(new byte[0], 66));
                        Logger.debug(StringTable.decode(new byte[0], 8), sb.toString());
                        CloudConfigManager.getHandler().sendMessageDelayed(obtain, delayMs);
                        CloudConfigManager.getEnabledFlags().put(optString, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
