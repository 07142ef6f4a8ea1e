/*
 * Stand-in for the host game's ad manager (the game this app wraps is not part of this project; its ad
 * service is not rebuilt): it logs the positions it is asked to show and has no video ready, so a show of
 * the video position is answered with a failed video.
 */
package celb.work;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import game.ads.GameAds;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private final SKU defaultSku = new SKU();

    public static AdManager instance() {
        return INSTANCE;
    }

    private static final String VIDEO_POS = "home_mfzs";

    public void showPosAds(String pos, String tag) {
        Log.i("AdManager", "showPosAds " + pos + " " + tag);
        if (VIDEO_POS.equals(pos) && !isVideoReady(pos)) {
            new Handler(Looper.getMainLooper()).post(() -> GameAds.onVideoFailed("暂无广告，请稍候再试！"));
        }
    }

    public boolean isVideoReady(String pos) {
        return false;
    }

    public SKU getDefaultSKU() {
        return defaultSku;
    }
}
