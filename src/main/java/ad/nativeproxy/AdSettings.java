/*
 * Parses a JSON string into a string map with FileLogger.parseMap and answers lookups from it.
 */
package ad.nativeproxy;

import app.asset.config.FileLogger;
import app.util.text.codec.impl.StringCipher;
import app.util.text.codec.impl.StringDecoder;
import java.util.HashMap;

/**
 * 广告设置
 */
public class AdSettings {

    public HashMap<String, String> config = null;

    /**
     * Keeps the parsed map only if it has the required decoded key; otherwise config keeps its
     * earlier value.
     */
    public boolean load(String jsonString) {
        HashMap<String, String> map = FileLogger.parseMap(jsonString);
        if (map.containsKey(StringCipher.decode(new byte[]{}, 183))) {
            this.config = map;
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string, never null.
     */
    public String getString(String key) {
        String res = config!=null?config.get(key):null;
        return  res == null?"":res;
    }

    public String getImageUrl() {
        return getString(StringDecoder.decode(new byte[]{}, 0));
    }

    public String getLinkUrl() {
        return getString(StringDecoder.decode(new byte[]{}, 144));
    }

}
