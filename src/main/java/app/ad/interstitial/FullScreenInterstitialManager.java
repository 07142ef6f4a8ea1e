/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keyed by each request's
 * int id. load builds an MMAdConfig from the splash controller's activity and the configured
 * request mode. When the load succeeds, the returned ad is stored in the ads map and the request
 * is notified. show looks that ad up, attaches a listener that passes shown, click, close and
 * render-failure events to the request, then displays the ad after a short delay, so a load must
 * have succeeded for an id before show can find it. destroy and release drop the map entry and
 * free the SDK ad.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.asset.config.BackgroundThread;
import app.asset.config.Logger;
import app.ads.nativead.data.AdRegistry;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ads.core.splash.SplashAdController;
import app.ads.config.ConfigManager;
import app.text.codec.strings.impl.StringDecoder;
import app.text.codec.strings.impl.TextDecoder;

public class FullScreenInterstitialManager
{

    /**
     * Holds the loaded ad for each request id. Entries are added in the load callback and removed
     * on close, render failure, destroy or release. A second successful load for the same id
     * replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * Cleared before each show and set only in onAdShown, so onAdClosed grants a reward only after
     * an impression. One flag serves every request handled by this instance.
     */
    public boolean shown;

    /**
     * Asynchronous: the result comes only through the listener callbacks, never as a return value.
     * Callers learn of success through the request's loaded notification and of failure through
     * its report.
     */
    public void load(final AdRequestInfo info)
    {
        String message = StringDecoder.decode(new byte[]{}, 79) + info.getId();
        Logger.debug(StringDecoder.decode(new byte[]{}, 154), message);
        Activity activity = SplashAdController.getInstance().getActivity();

        // With no host activity there is nothing to pass as the insert activity, so the failure is
        // reported on the request and no SDK object is created.
        if (activity == null)
        {
            Logger.error(StringDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 214));
            info.report(TextDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 149), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The splash controller's current activity is used while loading. show later uses the
        // holder's activity instead.
        adConfig.setInsertActivity(activity);

        // orientation 0 uses the landscape layout
        if (ConfigManager.getInstance().getRequestMode() == 0)
        {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }
        else
        {
            // Any mode other than 0, for example 1, swaps the sizes to a 1080 by 1920 portrait
            // request, with image and view sizes kept equal.
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }


        // A new SDK interstitial is built for each load from the application context and the
        // request's ad slot id. onCreate is called on it before load.
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(SplashAdController.getInstance().getApplication(), info.getAdId());
        interstitial.onCreate();
        interstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener()
        {

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error)
            {
                // The debug log gets the error code, the error's string form and its message.
                String msg = TextDecoder.decode(new byte[]{}, 148) + error.errorCode
                        + StringDecoder.decode(new byte[]{}, 25) + error.toString()
                        + TextDecoder.decode(new byte[]{}, 36) + error.errorMessage;
                Logger.debug(StringDecoder.decode(new byte[]{}, 176), msg);
                // The report passes the SDK error code as its third argument, and the external
                // code joined with the message as its detail.
                String detail = StringDecoder.decode(new byte[]{}, 160) + error.externalErrorCode
                        + TextDecoder.decode(new byte[]{}, 216) + error.errorMessage;
                info.report(TextDecoder.decode(new byte[]{}, 141), "", error.errorCode + "", detail);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd)
            {
                String message = TextDecoder.decode(new byte[]{}, 3) + info.getId();
                Logger.debug(StringDecoder.decode(new byte[]{}, 226), message);
                // Storing the ad under the request id is what lets show, destroy and release find
                // it later. onLoaded and then notifyLoaded are called on the request.
                ads.put(info.getId(), fullScreenInterstitialAd);
                info.onLoaded();
                info.notifyLoaded();
            }

        });
    }


    /**
     * Displays the ad loaded for info's id in holder's activity. A missing activity or a missing
     * ad is reported on the request instead.
     */
    public void show(final AdRequestInfo info, final AdDataHolder holder)
    {
        String message = StringDecoder.decode(new byte[]{}, 241) + info.getId();
        Logger.debug(TextDecoder.decode(new byte[]{}, 70), message);
        // A null result means no successful load for this id, or that the ad was already removed
        // by a close, render failure, destroy or release.
        final MMFullScreenInterstitialAd ad = ads.get(info.getId());
        if (holder.getActivity() == null)
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, 83), TextDecoder.decode(new byte[]{}, 128));
            info.report(TextDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 244), "", "");
            return;
        }
        if (ad != null && holder.getActivity() != null)
        {
            // Reset on every show so that an impression from an earlier show cannot earn a reward
            // on this one.
            shown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener()
            {

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad)
                {
                    String message = StringDecoder.decode(new byte[]{}, 43) + info.getId();
                    Logger.debug(StringDecoder.decode(new byte[]{}, 152), message);
                    shown = true;
                    info.onShown();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad)
                {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 55), TextDecoder.decode(new byte[]{}, 147));
                    info.onClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad)
                {

                    Logger.debug(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 52));

                    // The reward depends only on onAdShown having run for this show. onClosed is
                    // called either way.
                    if (shown)
                        info.onReward();

                    info.onClosed();
                    // Removing and destroying the ad on close means it cannot be shown twice.
                    // Another show for this id needs a new load first.
                    ads.remove(info.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad)
                {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 50));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad)
                {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 155));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg)
                {
                    String message = StringDecoder.decode(new byte[]{}, 33) + errorCode + StringDecoder.decode(new byte[]{}, 117) + errorMsg;
                    Logger.debug(TextDecoder.decode(new byte[]{}, 92), message);
                    info.report(StringDecoder.decode(new byte[]{}, 58), "", errorCode + "", errorMsg);
                    // A render failure is reported with the SDK code and message, then the ad is
                    // dropped as on close, but without onClosed or a reward.
                    ads.remove(info.getId());
                    ad.onDestroy();
                }

            });

            // The ad is shown 500 ms later via BackgroundThread.postDelayed. holder's activity is
            // read again when the task runs rather than captured now.
            BackgroundThread.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    ad.showAd(holder.getActivity());
                }

            }, 500L);

        }
        else
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 221));
            info.report(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 127), "", "");
        }

    }


    /**
     * Removes and destroys the ad for info's id. Any exception thrown along the way is swallowed,
     * so the call never fails outward.
     */
    public void destroy(AdRequestInfo info)
    {
        try
        {
            int id = info.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        }
        catch (Exception ignore)
        {
            // ignore
        }
    }

    /**
     * A null request is ignored. Otherwise it calls onClosed first, unlike destroy, destroys the
     * ad if one is stored, drops the map entry and removes the request from AdRegistry under its
     * key.
     */
    public void release(AdRequestInfo adInfo)
    {
        if (adInfo != null)
        {
            adInfo.onClosed();
            MMFullScreenInterstitialAd ad = ads.get(adInfo.getId());
            if (ad != null)
                ad.onDestroy();
            ads.remove(adInfo.getId());

            AdRegistry.getInstance().remove(adInfo.getKey());
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean check(String... params)
    {
        return true;
    }
}
