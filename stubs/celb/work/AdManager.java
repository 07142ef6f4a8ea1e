/*
 * Stand-in for the host game's ad manager (the game this app wraps is not part of this project; its ad
 * service is not rebuilt): it logs the positions it is asked to show and has no video ready.
 */
package celb.work;

import android.util.Log;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private final SKU defaultSku = new SKU();

    public static AdManager instance() {
        return INSTANCE;
    }

    public void showPosAds(String pos, String tag) {
        Log.i("AdManager", "showPosAds " + pos + " " + tag);
    }

    public boolean isVideoReady(String pos) {
        return false;
    }

    public SKU getDefaultSKU() {
        return defaultSku;
    }
}
