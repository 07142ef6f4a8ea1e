/*
 * Holds one ad's identifying, link and display fields and turns them into a JSON string. The
 * constructor sets the identifier, URLs and package name, update fills the title, description,
 * icon and type later, and toJson writes all eight fields under keys returned by StringCipher and
 * StringDecoder calls.
 */
package ad.nativeproxy;

import app.util.text.codec.impl.StringCipher;
import app.util.text.codec.impl.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public String title;
    public String description;
    public String iconUrl;
    public int adType;
    public String adId;
    public String url;
    public String imageUrl;
    public String packageName;
    /**
     * Title, description and iconUrl stay null and adType stays 0 until update is called.
     */
    public AdInfo(String adId, String url, String imageUrl, String pkgName) {
        this.adId = adId;
        this.url = url;
        this.imageUrl = imageUrl;
        this.packageName = pkgName;
    }
    public void update(String title, String description, String iconUrl, int adType) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.adType = adType;
    }

    public String getUrl(){
        return this.url;
    }
    /**
     * Returns an empty string rather than throwing when a put fails; a null field leaves its key
     * out, since org.json's put removes the key for a null value.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {

            jo.put(StringCipher.decode(new byte[]{}, 174), adType);
            jo.put(StringDecoder.decode(new byte[]{}, 160), this.title);
            jo.put(StringCipher.decode(new byte[]{}, 170), this.description);
            jo.put(StringCipher.decode(new byte[]{}, 200), this.iconUrl);
            jo.put(StringDecoder.decode(new byte[]{}, 225), this.adId);
            jo.put(StringCipher.decode(new byte[]{}, 16), this.url);
            jo.put(StringCipher.decode(new byte[]{}, 72), this.imageUrl);
            jo.put(StringDecoder.decode(new byte[]{}, 122), this.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jo.toString();
    }
}
