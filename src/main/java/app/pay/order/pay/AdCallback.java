/*
 * Holds the outcome of a payment callback as typed fields with defaults, and converts it to and
 * from a map of strings. The map constructor routes each recognised key to its setter, parsing
 * numbers where the field is numeric, and keeps every other non-null entry in extras. toMap writes
 * the fixed fields back under their keys and then layers the extras on top. setStatus also
 * rewrites statusMessage for the codes -3, -2 and -1, so those two fields are linked.
 */
package app.pay.order.pay;

import app.util.util.codec.codec.StringDecoder;
import app.util.util.codec.codec.StringDecoder2;
import com.app.pay.PayChannel;

import java.util.HashMap;
import java.util.Map;

public class AdCallback {
    public int mode = 1;
    public int payType = 0;
    /**
     * Starts at -1 and has no key in the map constructor; among the methods shown, only
     * loadPayInfo changes it.
     */
    public int payAttribute = -1;
    public int channel = -1;
    public int rank = 0;
    public String tag = "";
    public String description = "";
    /**
     * The default -4 is not one of the codes setStatus maps to a message, so a new object keeps an
     * empty statusMessage until a status of -3, -2 or -1 is set.
     */
    public int status = -4;
    public String url = "";
    public String statusMessage = "";
    public String label = "";
    public int depth = 0;
    public float weight = 0.0f;
    public float scale = 1.0f;
    public String title = "";
    public String name = "";
    /**
     * getExtras returns this same map, so callers share it and can change it; toMap copies its
     * entries into the result.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public AdCallback() {

    }

    /**
     * Entries with a null key or null value are dropped. A numeric field whose text does not parse
     * makes Integer.parseInt or Float.parseFloat throw NumberFormatException, which ends
     * construction. HashMap iteration order is unspecified, so an input holding both a status key
     * and a status message key can end either way: if a status of "-2" is handled last, setStatus
     * replaces the message just read.
     */
    public AdCallback(HashMap<String, String> resultHashMap) {
        for (Map.Entry<String, String> e : resultHashMap.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (key == null || value == null) {
                continue;
            }
            // keys are matched by hash first, then by their decoded text; anything unmatched goes to the extras
            switch (key.hashCode()) {
                case -1349088399:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 19))) {
                        setName(value);
                        continue;
                    }
                    break;
                case -1067372129:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 183))) {
                        setUrl(value);
                        continue;
                    }
                    break;
                case -934964668:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                        setStatusMessage(value);
                        continue;
                    }
                    break;
                case -859355419:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 230))) {
                        // Goes through setStatus rather than the field, so a status of -3 to -1
                        // also overwrites statusMessage.
                        setStatus(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -787923275:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 18))) {
                        setTag(value);
                        continue;
                    }
                    break;
                case -787902631:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 8))) {
                        setDescription(value);
                        continue;
                    }
                    break;
                case -787406846:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 174))) {
                        setPayType(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -619304987:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 230))) {
                        setDepth(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -516318940:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 58))) {
                        setWeight(Float.parseFloat(value));
                        continue;
                    }
                    break;
                case -266011147:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 187))) {
                        setTitle(value);
                        continue;
                    }
                    break;
                case 106442723:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 46))) {
                        setChannel(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case 273184065:
                    if (key.equals(StringDecoder.decode(new byte[]{}, 103))) {
                        setScale(Float.parseFloat(value));
                        continue;
                    }
                    break;
                case 722137681:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 169))) {
                        setLabel(value);
                        continue;
                    }
                    break;
                case 1356282241:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 216))) {
                        setRank(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case 1359712126:
                    if (key.equals(StringDecoder2.decode(new byte[]{}, 23))) {
                        setMode(Integer.parseInt(value));
                        continue;
                    }
                    break;
                default:
                    break;
            }
            // Reached by break, either when no case matches the hash or when the hash matches but
            // the text does not, so a key that only collides in hash still lands in extras rather
            // than in a field.
            putExtra(key, value);
        }
    }

    /**
     * The fixed fields are written by an instance initializer of an anonymous HashMap subclass,
     * which reads the callback parameter captured from this method. String.valueOf turns a null
     * tag into the text "null", while description, title and name are put as they are and can be
     * null, since their setters accept null.
     */
    public static HashMap<String, String> toMap(AdCallback callback) {
        HashMap<String, String> resultMap = new HashMap<String, String>() {
            {
                put(StringDecoder2.decode(new byte[]{}, 23), String.valueOf(callback.getMode()));
                put(StringDecoder.decode(new byte[]{}, 109), String.valueOf(callback.getPayType()));
                put(StringDecoder.decode(new byte[]{}, 138), String.valueOf(callback.getPayAttribute()));
                put(StringDecoder.decode(new byte[]{}, 105), String.valueOf(callback.getChannel()));
                put(StringDecoder2.decode(new byte[]{}, 64), String.valueOf(callback.getRank()));
                put(StringDecoder.decode(new byte[]{}, 27), String.valueOf(callback.getTag()));
                put(StringDecoder2.decode(new byte[]{}, 203), callback.getDescription());
                put(StringDecoder2.decode(new byte[]{}, 121), String.valueOf(callback.getStatus()));
                put(StringDecoder.decode(new byte[]{}, 75), callback.getUrl());
                put(StringDecoder2.decode(new byte[]{}, 156), String.valueOf(callback.getStatusMessage()));
                put(StringDecoder.decode(new byte[]{}, 157), callback.getLabel());
                put(StringDecoder2.decode(new byte[]{}, 234), String.valueOf(callback.getDepth()));
                put(StringDecoder2.decode(new byte[]{}, 50), String.valueOf(callback.getWeight()));
                put(StringDecoder2.decode(new byte[]{}, 72), String.valueOf(callback.getScale()));
                put(StringDecoder.decode(new byte[]{}, 156), callback.getTitle());
                put(StringDecoder2.decode(new byte[]{}, 88), callback.getName());
            }
        };
        // Extras are copied after the fixed keys, so an extra whose key equals a fixed key
        // replaces that field's value in the result.
        HashMap<String, String> extras = callback.getExtras();
        for (java.util.Map.Entry<String, String> e : extras.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            // Null or empty keys and null values in extras are skipped, so none of them reach the
            // result.
            if (key == null || key.equals("")) {
                continue;
            }
            if (value != null) {
                resultMap.put(key, value);
            }
        }
        return resultMap;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;

        // only the known error codes replace the status message
        String statusMessage = "";
        // Example: setStatus(-1) stores -1 and sets the message to its decoded text; setStatus(0),
        // or the default -4, stores the code and returns early, leaving any earlier message
        // untouched.
        if (status == -3) {
            statusMessage = StringDecoder.decode(new byte[]{}, 236);
        } else if (status == -2) {
            statusMessage = StringDecoder2.decode(new byte[]{}, 22);
        } else if (status == -1) {
            statusMessage = StringDecoder2.decode(new byte[]{}, 108);
        } else {
            return;
        }
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        // Null becomes an empty string, so this setter never stores null; setUrl and setLabel
        // follow the same rule, while the other string setters store null unchanged.
        if (statusMessage == null) {
            statusMessage = "";
        }
        this.statusMessage = statusMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (url == null) {
            url = "";
        }
        this.url = url;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        if (label == null) {
            label = "";
        }
        this.label = label;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes straight into the shared extras map, where a repeated key overwrites the earlier
     * value; toMap later skips the entry if its key is null or empty.
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * Overwrites payType even if the constructor already parsed one from the map, and sets
     * payAttribute, which has no setter of its own. A null argument throws NullPointerException on
     * the first call.
     */
    public void loadPayInfo(PayChannel callbackChecker) {
        this.payType = callbackChecker.getPayType();
        this.payAttribute = callbackChecker.getPayAttribute();
    }

    public int getPayType() {
        return payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
