/*
 * Keeps the stats module's settings in two in-memory maps, saved to PrefStore as JSON text.
 * configMap is filled from storage by loadConfig and from fetched JSON by parseConfig; extraMap is
 * filled by loadExtra and replaced by mergeExtra. The class also reads counters and flags from
 * PrefStore. It looks values up in a gzip-compressed JSON asset named after a hash of the device
 * token. It builds session events and their timing params for SessionReporter. The single instance
 * is created on the first getInstance call, and every caller shares its maps.
 */
package app.core.main.module.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ads.identity.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import app.core.sdk.report.session.SessionReporter;
import app.sdk.internal.data.settings.SettingsHolder;
import app.strings.codec.table.impl.StringTable;
import app.core.sdk.internal.core.AppContextHolder;
import ads.core.splash.StartupStats;
import app.asset.config.LogTags;
import app.asset.config.AssetReader;
import app.core.lib.util.helper.ConfigLookup;
import app.asset.config.DigestUtil;
import app.asset.config.Logger;
import app.asset.config.PrefStore;
import app.res.data.text.codec.PrimaryStrings;
import app.res.data.text.codec.SecondaryStrings;

public class StatsConfigStore {

    public static StatsConfigStore instance;

    /**
     * The instance is created on first use without locking. Later calls return that same object.
     */
    public static StatsConfigStore getInstance(){
        if(instance==null) instance = new StatsConfigStore();
        return instance;
    }

    /**
     * Values are stored as JSONObject.get returned them, so they may be strings, numbers, booleans
     * or nested JSON. Readers must check the type.
     */
    public HashMap<String,Object> configMap = new HashMap<>();

    public HashMap<String,Object> extraMap = new HashMap<>();

    /**
     * Stamps SettingsHolder with the current wall-clock time in milliseconds.
     */
    public void markTimestamp(){
        SettingsHolder.getInstance().timestamp = System.currentTimeMillis();
    }

    /**
     * Merges every top-level key of the JSON text into configMap. Keys of the same name are
     * overwritten; others are kept. Malformed text fails in the JSONObject constructor, before any
     * merge or save, and is only logged.
     */
    public void parseConfig(String result){
        Logger.debug(
                SecondaryStrings.decode(new byte[]{},4),
                PrimaryStrings.decode(new byte[]{},154)+result);
        try {
            if(!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = obj.get(key);
                    configMap.put(key, value);
                    Logger.debug(
                            SecondaryStrings.decode(new byte[]{},42),
                            SecondaryStrings.decode(new byte[]{},201) + key +
                                    SecondaryStrings.decode(new byte[]{},234) + value);

                }
            }
            // This save also runs for an empty result. It writes only if configMap already holds
            // entries.
            saveConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(
                    SecondaryStrings.decode(new byte[]{},216),
                    SecondaryStrings.decode(new byte[]{},16) +e);
        }
    }

    /**
     * A stored non-empty value wins. Otherwise DeviceInfo.transformText computes one, which is
     * returned but not stored here.
     */
    public String getDeviceId(){
        String  value = PrefStore.getString(PrimaryStrings.decode(new byte[]{},222),"");
        if(TextUtils.isEmpty(value)){
            value = DeviceInfo.transformText(
                    PrimaryStrings.decode(new byte[]{},236),
                    SecondaryStrings.decode(new byte[]{},54));
        }
        return value;
    }

    /**
     * Adds the stored extras JSON into extraMap key by key. Nothing is removed, so repeated loads
     * only overwrite keys of the same name. Unreadable JSON is logged and leaves the map as it
     * was.
     */
    public void loadExtra(){
        try {
            String result = PrefStore.getString(PrimaryStrings.decode(new byte[]{},94),"");
            if(!TextUtils.isEmpty(result)) {
                Logger.debug(
                        SecondaryStrings.decode(new byte[]{},239),
                        SecondaryStrings.decode(new byte[]{},134)+result);
                JSONObject obj = new JSONObject(result);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = obj.get(key);
                    extraMap.put(key,value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(
                    PrimaryStrings.decode(new byte[]{},250),
                    SecondaryStrings.decode(new byte[]{},153)+ e);
        }
    }

    /**
     * The same merge as loadExtra, into configMap from its own stored string. It does not save
     * afterwards.
     */
    public void loadConfig(){
        try {
            String result = PrefStore.getString(SecondaryStrings.decode(new byte[]{},35),"");
            if(!TextUtils.isEmpty(result)) {
                Logger.debug(
                        PrimaryStrings.decode(new byte[]{},173),
                        PrimaryStrings.decode(new byte[]{},98)+result);
                JSONObject obj = new JSONObject(result);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = obj.get(key);
                    configMap.put(key, value);

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(
                    PrimaryStrings.decode(new byte[]{},167),
                    SecondaryStrings.decode(new byte[]{},191)+ e);
        }
    }

    /**
     * Writes the whole map as one JSON object. An empty map writes nothing, so any earlier stored
     * text is kept rather than cleared.
     */
    public void saveConfig(){
        if(configMap!=null&&configMap.size()>0) {
            JSONObject jsonObject = new JSONObject(configMap);
            PrefStore.putString(
                    PrimaryStrings.decode(new byte[]{},140),
                    jsonObject.toString());
        }
    }

    /**
     * Stored ints with built-in defaults for a missing key or a value of another type: 30 here, 60
     * in getSessionCount and 1 in getLaunchCount.
     */
    public int getRetryCount(){
        return PrefStore.getInt(SecondaryStrings.decode(new byte[]{},240),30);
    }

    public int getSessionCount(){
        return PrefStore.getInt(PrimaryStrings.decode(new byte[]{},217),60);
    }

    public int getLaunchCount(){
        return PrefStore.getInt(PrimaryStrings.decode(new byte[]{},236),1);
    }

    /**
     * Adds count to the stored int, taking 0 when the key is absent, and stores the sum. Because
     * the method is synchronized, two calls on this instance cannot both read the same old value.
     * For example, a stored 5 with count 3 stores and returns 8. A negative count subtracts, and
     * sums past the int range wrap.
     */
    public synchronized int incrementInt(String key,int count){
        int totalCount = PrefStore.getInt(key,0);
        totalCount+=count;
        PrefStore.putInt(key,totalCount);
        return totalCount;
    }

    public void saveInt(String key,int value){
        PrefStore.putInt(key,value);
    }

    /**
     * Looks up a key in a gzip-compressed JSON asset whose name is the hex hash of the device
     * token. readAsset loads the bytes, gunzip inflates them, and ConfigLookup.find pulls out the
     * value. A missing asset or an absent key gives "". When inflation fails, gunzip returns null
     * and the String constructor throws. That throw is caught, so the result stays "".
     */
    public String decryptString(String value){
        String assetName = DigestUtil.hashToHex(DeviceInfo.getDeviceToken());
        String result = "";
        try {
            byte[] buffer = readAsset(assetName, AppContextHolder.getInstance().getContext());
            if(null!=buffer){
                byte[] tempBuffer = gunzip(buffer);
                // The inflated bytes are decoded with the platform default charset.
                result = ConfigLookup.find(new String(tempBuffer),value);
            }
        }catch (Throwable e){
            e.printStackTrace();
            Logger.debug(
                    PrimaryStrings.decode(new byte[]{},220),
                    PrimaryStrings.decode(new byte[]{},67)+e);
        }
        return result;
    }

    /**
     * Compresses the string's bytes in the platform default charset. If an IOException occurs, it
     * is printed and null is returned.
     */
    public byte[] gzip(String value){
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.getBytes().length);
        byte[] buffer = null;
        try {
            GZIPOutputStream gos = new GZIPOutputStream(out);
            gos.write(value.getBytes());
            // close writes the gzip trailer, so the output must be read only after this call.
            gos.close();
            //返回流对象字节数组值（此时内容已被压缩）
            buffer = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }


    /**
     * Reports true only when an active network exists and says it is available. A missing
     * ConnectivityManager gives false. Any exception is logged, and the method then returns true.
     */
    public boolean isNetworkAvailable(Context context){
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(PrimaryStrings.decode(new byte[]{},77));
            if(cm == null) return false;
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isAvailable();
        }catch (Throwable e){
            e.printStackTrace();
            Logger.info(
                    PrimaryStrings.decode(new byte[]{},220),
                    SecondaryStrings.decode(new byte[]{},109)+ e);
        }
        return true;
    }

    /**
     * Like saveConfig: an empty extraMap writes nothing and keeps the earlier stored text.
     */
    public void saveExtra(){
        if(extraMap!=null&&extraMap.size()>0) {
            JSONObject jsonObject = new JSONObject(extraMap);
            PrefStore.putString(
                    SecondaryStrings.decode(new byte[]{},213),
                    jsonObject.toString());
        }
    }

    /**
     * Replaces extraMap's whole contents with the given map and saves it. Null or empty input
     * leaves both memory and storage unchanged.
     */
    public void mergeExtra(Map<String,Object> config){
        try {
            if (null!=config&&config.size() > 0) {
                Logger.debug(
                        PrimaryStrings.decode(new byte[]{},134),
                        SecondaryStrings.decode(new byte[]{},165)+config);
                if(extraMap!=null) {
                    extraMap.clear();
                    extraMap.putAll(config);
                    saveExtra();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(
                    PrimaryStrings.decode(new byte[]{},56),
                    PrimaryStrings.decode(new byte[]{},10)+ e);
        }
    }

    /**
     * Inflates gzip bytes in 1024-byte reads and returns the full output. It returns null when the
     * input is not valid gzip or reading fails. The streams close in finally in the reverse of
     * their opening order.
     */
    public static byte[] gunzip(byte[] fileBytes) {
        ByteArrayInputStream bis = null;
        GZIPInputStream  gzipInputStream = null;
        ByteArrayOutputStream byteOut = null;
        byte[] result = null;
        // 0: finished, 1: failed and logged, 2: failed while logging; selects the close-error message
        int stage = 0;
        try {
            bis = new ByteArrayInputStream(fileBytes);
            gzipInputStream = new GZIPInputStream(bis);
            byte[] buffer = new byte[1024]; // read 1024 bytes every time
            byteOut = new ByteArrayOutputStream();
            int offset;
            while ((offset = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteOut.write(buffer, 0, offset);
            }
            // result is captured before the streams close, so a later close error still returns
            // the data.
            result = byteOut.toByteArray();
            byteOut.flush();
        } catch (Throwable e) {
            // stage stays 2 only if the logging call below throws. That throwable then leaves the
            // method once the finally block has run.
            stage = 2;
            e.printStackTrace();
            Logger.info(
                    PrimaryStrings.decode(new byte[]{},106),
                    PrimaryStrings.decode(new byte[]{},52)+ e);
            stage = 1;
        } finally{
            try{
                if (null!=byteOut) byteOut.close();
                if (null!=gzipInputStream) gzipInputStream.close();
                if (null!=bis) bis.close();
            }catch (Throwable e){
                e.printStackTrace();
                if (stage == 0) {
                    Logger.info(
                            SecondaryStrings.decode(new byte[]{},249),
                            SecondaryStrings.decode(new byte[]{},21)+ e);
                } else if (stage == 1) {
                    Logger.info(
                            SecondaryStrings.decode(new byte[]{},98),
                            SecondaryStrings.decode(new byte[]{},210)+ e);
                } else {
                    Logger.info(
                            PrimaryStrings.decode(new byte[]{},4),
                            PrimaryStrings.decode(new byte[]{},24)+ e);
                }
            }
        }
        return result;
    }


    /**
     * Stored boolean; false when it is absent.
     */
    public boolean getFlag(){
        return PrefStore.getBoolean(SecondaryStrings.decode(new byte[]{},147),false);
    }

    /**
     * Returns the stored id when it is non-empty. Otherwise it asks UMConfigure.getUmengZID and
     * stores a non-empty answer before returning it, while an empty answer returns "". If the SDK
     * call throws, the empty stored value is returned.
     */
    public String getOrCreateUmengId(Context context){
        String umid = PrefStore.getString(PrimaryStrings.decode(new byte[]{},56),"");
        try {
            if(TextUtils.isEmpty(umid)){
                umid = UMConfigure.getUmengZID(context);
                if(TextUtils.isEmpty(umid)){
                    return "";
                }else{
                    PrefStore.putString(
                            PrimaryStrings.decode(new byte[]{},151),umid);
                    return umid;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return umid;
    }

    /**
     * Maps a known event name to a tag, copies the params into an Object map and reports them. In
     * the chain, only the first matching name sets the tag. Unknown names leave the tag empty, and
     * their params are reported under the event name itself.
     */
    public void reportEvent(String eventName, HashMap<String, String> extraParams){
        HashMap<String,Object> extras = new HashMap<>();
        String tag = "";
        if (eventName.equals(SecondaryStrings.decode(new byte[]{},148))) {
            tag = PrimaryStrings.decode(new byte[]{},87);
        } else if (eventName.equals(PrimaryStrings.decode(new byte[]{},74))) {
            tag = PrimaryStrings.decode(new byte[]{},192);
        } else if (eventName.equals(PrimaryStrings.decode(new byte[]{},134))) {
            tag = SecondaryStrings.decode(new byte[]{},124);
        } else if (eventName.equals(PrimaryStrings.decode(new byte[]{},70))) {
            tag = PrimaryStrings.decode(new byte[]{},38);
        } else if (eventName.equals(PrimaryStrings.decode(new byte[]{},7))) {
            tag = SecondaryStrings.decode(new byte[]{},35);
        } else if (eventName.equals(SecondaryStrings.decode(new byte[]{},118))) {
            tag = SecondaryStrings.decode(new byte[]{},213);
        }
        // One key is left out of the copy. Keys containing a marker string and holding a non-empty
        // value become an Integer when they parse and stay text otherwise: "12" becomes 12, while
        // "12a" stays a string.
        for(String key : extraParams.keySet()){
            if(SecondaryStrings.decode(new byte[]{},239).equals(key)==false){
                String value = extraParams.get(key);
                if(key.contains(SecondaryStrings.decode(new byte[]{},220))&&!TextUtils.isEmpty(value)){
                    try{
                        extras.put(key,Integer.valueOf(value));
                    }catch (Exception e){
                        extras.put(key,value);
                    }
                }else{
                    extras.put(key,value);
                }
            }
        }
        // Known names report under a composite name built from param values and the tag. The names
        // checked just below also report a second composite name first.
        if(tag.length()>0){
            if(eventName.equals(SecondaryStrings.decode(new byte[]{},116))
                    ||eventName.equals(SecondaryStrings.decode(new byte[]{},114))||
                    eventName.equals(PrimaryStrings.decode(new byte[]{},20))){
                String sublabel = extraParams.get(SecondaryStrings.decode(new byte[]{},224));
                // A missing sublabel param appears as the text null in this concatenation.
                String subtag = SecondaryStrings.decode(new byte[]{},198) + sublabel + PrimaryStrings.decode(new byte[]{},245) + tag;
                SessionReporter.getInstance().report(subtag,extras);
            }
            String sublabel = extraParams.get(SecondaryStrings.decode(new byte[]{},200));
            // When the tag contains a marker, a fixed sublabel replaces the param value.
            if(tag.contains(SecondaryStrings.decode(new byte[]{},71))) sublabel = SecondaryStrings.decode(new byte[]{},46);
            String subtag = SecondaryStrings.decode(new byte[]{},80) + extraParams.get(PrimaryStrings.decode(new byte[]{},181)) + SecondaryStrings.decode(new byte[]{},179)+ "" + sublabel + PrimaryStrings.decode(new byte[]{},246) + tag;
            SessionReporter.getInstance().report(subtag,extras);
        }else {
            SessionReporter.getInstance().report(eventName,extras);
        }
    }

    public String getSavedValue() {
        return PrefStore.getString(PrimaryStrings.decode(new byte[]{},233),"");
    }

    /**
     * Falls back to StringTable.decodedText when the stored string is missing or empty.
     */
    public String getStoredOrDefault(){
        String result = PrefStore.getString(SecondaryStrings.decode(new byte[]{},104),"");
        if(TextUtils.isEmpty(result)){
            result = StringTable.decodedText;
        }
        return result;
    }

    /**
     * Returns null when the asset does not exist. Otherwise the buffer is sized from available()
     * and filled with a single read. An IOException is only printed, and the buffer is returned as
     * it stands, possibly null.
     */
    public byte[] readAsset(String name,Context context) {
        byte[] buffer = null;
        if(!AssetReader.exists(name,context)) return null;
        try {
            InputStream is = context.getAssets().open(name);
            int length = is.available();
            buffer = new byte[length];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public HashMap<String, Object> buildParams(String event,int seconds) {
        HashMap<String, Object> params = new HashMap<>();
        // Elapsed whole seconds since the session start; integer division drops the remainder, so
        // 1999 ms counts as 1.
        int intervalSeconds = (int) ((LogTags.getInstance().getCurrentDate().getTime() - SessionReporter.getInstance()
                .startTime) / 1000);
        // A clock earlier than the start time would give a negative count, so the value is clamped
        // to 0.
        if(intervalSeconds<0) intervalSeconds = 0;
        params.put(PrimaryStrings.decode(new byte[]{},134),intervalSeconds);
        // A seconds value of 0 means the duration is measured from StartupStats' start time
        // instead.
        if(seconds==0) seconds = (int) ((LogTags.getInstance().getCurrentDate().getTime() - StartupStats.getStartTime())/1000);
        // Above 40, the capped value 40 goes under two keys, and a third key marks the cap.
        // Otherwise the raw seconds go under two other keys. For example, 55 stores 40 twice plus
        // the marker, while 12 stores 12 twice.
        if (seconds>40) {
            params.put(PrimaryStrings.decode(new byte[]{},38), 40);
            params.put(SecondaryStrings.decode(new byte[]{},58), 40);
            params.put(PrimaryStrings.decode(new byte[]{},173), SecondaryStrings.decode(new byte[]{},9));
        }else {
            params.put(SecondaryStrings.decode(new byte[]{},176), seconds);
            params.put(SecondaryStrings.decode(new byte[]{},142), seconds);
        }
        return params;
    }

}
