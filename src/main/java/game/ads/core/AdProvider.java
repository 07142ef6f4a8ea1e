package game.ads.core;

import android.app.Activity;
import android.app.Application;

/**
 * Ad backend that the game hands to GameAds.adProvider.
 */
public interface AdProvider {

    void init(Application application);

    void load(AdPlacement placement);

    void show(AdPlacement placement);

    boolean isReady(AdPlacement placement);

    void showInterstitial(Activity activity, int counter, boolean force);

    void clear();
}
