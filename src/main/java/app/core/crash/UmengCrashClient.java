package app.core.crash;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.umeng.LogUploader;
import app.asset.config.Logger;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

public class UmengCrashClient implements ICrashClient {

    @Override
    public String onGetCallbackInfo(String processName, boolean isCrashCallback) {
        ArrayList callbackInfo = null;
        UMCrashCallback callback = null;
        Context context = null;

        try {
            // read the crash SDK's static state via reflection
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 222));
            Field field = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 224));
            field.setAccessible(true);
            callbackInfo = (ArrayList) field.get(null);

            field = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 247));
            field.setAccessible(true);

            callback = (UMCrashCallback) field.get(null);

            field = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 86));
            field.setAccessible(true);
            context = (Context) field.get(null);

            Logger.warn(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 40) + (callbackInfo != null ? callbackInfo.size() : 0)
                    + StringDecoder2.decode(new byte[]{}, 78) + callback + StringDecoder.decode(new byte[]{}, 244) + context);

            if (!StringDecoder2.decode(new byte[]{}, 124).equals(processName)) {
                if (StringDecoder2.decode(new byte[]{}, 233).equals(processName)) {
                    Method method = clazz.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 127), Context.class);
                    method.setAccessible(true);
                    String result = (String) method.invoke((Object) null, context);
                    Logger.warn(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 227) + result);
                    return result;
                } else if (StringDecoder.decode(new byte[]{}, 207).equals(processName) && callback != null) {
                    String result = callback.onCallback();
                    if (result == null) {
                        return null;
                    }

                    if (result.trim().getBytes().length > 256) {
                        result = UMCrashUtils.splitByByte(result, 256);
                    }

                    return result;
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 231) + e);
            return null;
        }

        String result;
        try {
            if (callbackInfo == null || callbackInfo.size() <= 0) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.put(StringDecoder2.decode(new byte[]{}, 119), 0);
            json.put(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 175));
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < callbackInfo.size(); ++i) {
                String info = (String) callbackInfo.get(i);
                if (info != null) {
                    JSONObject item = new JSONObject();
                    item.put(StringDecoder2.decode(new byte[]{}, 254), info);
                    jsonArray.put(item);
                }
            }

            json.put(StringDecoder2.decode(new byte[]{}, 56), jsonArray);
            result = json.toString();
        } catch (Throwable e) {
            return null;
        }

        try {
            Log.i(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 159) + result);
        } catch (Throwable ignore) {
        }

        return result;
    }

    @Override
    public void onCrashRestarting(boolean restart) {
        Logger.warn(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 222) + restart);
    }

    @Override
    public void onAddCrashStats(String state, int total, int done) {
        Logger.warn(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 138) + state + StringDecoder.decode(new byte[]{}, 154) + total + StringDecoder.decode(new byte[]{}, 68) + done);
    }

    @Override
    public void onLogGenerated(File file, String logType) {
        Logger.warn(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 174) + logType + StringDecoder.decode(new byte[]{}, 222) + file.toString());
        LogUploader.upload(logType);
    }

    @Override
    public void onClientProcessLogGenerated(String processName, File file, String logType) {
    }

    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }
}
