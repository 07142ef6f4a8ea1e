/*
 * Stores and reads small values in PrefStore, each addressed by a numeric id that a switch turns
 * into a text key from StringDecoder or StringDecoder2. Byte arrays are saved as hex text through
 * DeviceInfo.toHex and turned back into bytes through DeviceInfo.hexToBytes. Ints are stored as
 * they are. An id with no key is ignored on write and gives an empty or zero result on read.
 */
package app.core.tasks.data.store.prefs;

import android.content.Context;

import com.ads.identity.DeviceInfo;

import app.asset.config.PrefStore;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public final class PrefHelper {
    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void setup(Context ctx) {

    }

    /**
     * Only ids 19, 20, 21, 22, 24 and 25 have a key. For any other id the method returns before
     * PrefStore is touched, so nothing is written.
     */
    public static void writeStringPref(int i, byte[] bArr) {
        String str;
        switch (i) {
            case 0x13:
                str = StringDecoder2.decode(new byte[]{}, 176);
                break;
            case 20:
                str = StringDecoder2.decode(new byte[]{}, 85);
                break;
            case 21:
                str = StringDecoder2.decode(new byte[]{}, 116);
                break;
            case 22:
                str = StringDecoder.decode(new byte[]{}, 146);
                break;
            case 24:
                str = StringDecoder.decode(new byte[]{}, 135);
                break;
            case 25:
                str = StringDecoder2.decode(new byte[]{}, 13);
                break;
            default:
                return;
        }
        PrefStore.putString(str, DeviceInfo.toHex(bArr));
    }

    /**
     * Reads the hex text stored under the id's key, using an empty string when nothing is stored,
     * and converts it to bytes. An unknown id gives an empty array without a lookup. The keys are
     * built by calls separate from those in writeStringPref.
     */
    public static byte[] readStringPref(int i) {
        String str;
        switch (i) {
            case 0x13:
                str = StringDecoder.decode(new byte[]{}, 155);
                break;
            case 20:
                str = StringDecoder2.decode(new byte[]{}, 25);
                break;
            case 21:
                str = StringDecoder2.decode(new byte[]{}, 156);
                break;
            case 22:
                str = StringDecoder2.decode(new byte[]{}, 207);
                break;
            case 24:
                str = StringDecoder.decode(new byte[]{}, 218);
                break;
            case 25:
                str = StringDecoder.decode(new byte[]{}, 167);
                break;
            default:
                return "".getBytes();
        }

        return DeviceInfo.hexToBytes(PrefStore.getString(str, ""));
    }

    /**
     * Unknown ids, missing entries and any exception during the read all give 0, so a caller
     * cannot tell them apart from a stored 0.
     */
    public static int readIntPref(int i) {
        int j = 0;
        try {
            String str;
            switch (i) {
                case 0xc:
                    str = StringDecoder.decode(new byte[]{}, 183);
                    break;
                case 23:
                    str = StringDecoder.decode(new byte[]{}, 121);
                    break;
                default:
                    return 0;
            }
            return PrefStore.getInt(str, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return j;
        }
    }

    /**
     * Stores k only for ids 12 and 23; any other id is dropped without notice.
     */
    public static void writeIntPref(int i, int k) {
        String key;
        switch (i) {
            case 0xc:
                key = StringDecoder2.decode(new byte[]{}, 125);

                break;
            case 23:
                key = StringDecoder2.decode(new byte[]{}, 193);

                break;
            default:
                return;
        }
        PrefStore.putInt(key, k);
    }
}
