/*
 * Forwards native and embedded ad calls to one NativeAdManager held by a lazily created shared
 * instance. Each method checks nativeApi for null and catches any Throwable, so a failed
 * constructor or call becomes a no-op, false or null instead of an exception reaching the caller.
 * Some methods print the stack trace while others drop the error silently.
 */
package ad.nativeproxy;

import app.asset.config.Logger;
import app.dispatch.ui.LoadedAd;
import nativeads.embedded.NativeAdManager;
import app.util.text.codec.impl.StringDecoder;

public class NativeAdBridge {

    public static String TAG = "NativeDispachProxy";
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    public static NativeAdBridge instance = null;
    /**
     * Stays null if the NativeAdManager constructor throws an Exception, which turns every
     * forwarding method into a no-op.
     */
    public NativeAdManager nativeApi = null;

    public NativeAdBridge() {
        try {
            nativeApi = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdBridge getInstance() {
        if (instance == null) {
            instance = new NativeAdBridge();
        }
        return instance;
    }
    public void setNativeData(int nativeId, Object nativeData) {
        if (nativeApi != null) {
            try {
                nativeApi.putNativeData(nativeId, nativeData);
            } catch (Throwable t) {
            }
        }
    }
    public void closeAdById(int nativeId) {
        if (nativeApi != null) {
            try {
                nativeApi.closeNativeAdById(nativeId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    public void closeNativeAd(String slotId) {
        if (nativeApi != null) {
            try {
                nativeApi.closeNativeAD(slotId);
            } catch (Throwable t) {
            }
        }
    }
    /**
     * Passes a fixed second argument of 1 and a null third argument with the id.
     */
    public void fireEvent(int nativeId) {
        if (nativeApi != null) {
            try {
                nativeApi.eventCallBack(nativeId, 1, null);
            } catch (Throwable t) {
            }
        }
    }
    /**
     * False covers a missing manager, a thrown error and a false answer from the manager alike.
     */
    public boolean openEmbeddedAd(LoadedAd request, AdDataHolder holder){
        if (nativeApi != null) {
            try {
                return nativeApi.openEmbeddedAd(request, holder);
            } catch (Throwable t) {
            }
        }
        return false;
    }
    /**
     * The warning is logged before the null check, so it appears even when no manager exists.
     */
    public void removeNativeData(int nativeId) {
        Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 211));
        if (nativeApi != null) {
            try {

                nativeApi.removeNativeData(nativeId);
            } catch (Throwable t) {
            }
        }
    }
    /**
     * On a Throwable, logs its message after a decoded prefix and prints the stack trace before
     * returning false.
     */
    public boolean dispatchNativeAd(AdRequestInfo adRequest, AdDataHolder holder) {
        if (nativeApi != null) {
            try {
                return nativeApi.dispatchNativeAd(adRequest, holder);
            } catch (Throwable t) {
                Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 162) + t.getMessage());
                t.printStackTrace();
            }
        }
        return false;
    }
    public boolean closeEmbeddedAd(AdRequestInfo request){
        if (nativeApi != null) {
            try {
                return nativeApi.closeEmbeddedAd(request);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Returns null when there is no manager or the lookup throws.
     */
    public Object getNativeDataById(int nativeId) {
        if (nativeApi != null) {
            try {
                return nativeApi.getNativeDataById(nativeId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }
}
