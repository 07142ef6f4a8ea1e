/*
 * Wraps the Xiaomi mediation reward-video SDK so that one request, identified by
 * `AdRequestInfo.getId()`, can be loaded, shown and closed. `load` builds an `MMAdRewardVideo` on
 * the foreground activity, sizes it by the configured request mode and, on success, caches the ad
 * in `adCache` under the request id. `show` takes that cached ad, attaches an interaction listener
 * and plays it on the top activity. The close callback runs `finish`, which reports the outcome
 * and then destroys and drops the cached ad. A single `rewarded` flag is shared across all ads:
 * `show` clears it, the reward and completion callbacks set it, and `finish` reads it, so `show`
 * must precede `finish` for each request.
 */
package ad.interstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.util.strings.codec.StringDecoder;
import app.core.util.strings.codec.StringDecoder2;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.asset.config.Logger;
import ads.core.splash.SplashAdController;
import app.ads.config.ConfigManager;

public class RewardVideoManager {
  /**
   * One flag for the whole manager, not per ad; cleared when `show` starts, set by `onAdReward` or
   * `onAdVideoComplete`, read by `finish`.
   */
  public boolean rewarded;
  /**
   * Prefix put in front of every log message this class writes.
   */
  public String tag = StringDecoder.decode(new byte[] {}, 196);
  /**
   * Request id to loaded ad; `destroyAd` can leave a key mapped to null until `finish` removes it.
   */
  public HashMap<Integer, MMRewardVideoAd> adCache;

  public RewardVideoManager() {
    this.adCache = new HashMap();
  }

  public void finish(final AdRequestInfo info) {
    if (info == null) {
      return;
    }
    // Runs `onReward` when a reward or full playback happened during the last `show`; otherwise it
    // sends a report carrying two decoded labels and empty detail fields.
    if (this.rewarded) {
      info.onReward();
    } else {
      info.report(StringDecoder2.decode(new byte[] {}, 139),
          StringDecoder.decode(new byte[] {}, 158), "", "");
    }
    final String tag = this.tag;
    final String string = StringDecoder.decode(new byte[] {}, 21);
    final boolean rewarded = this.rewarded;
    final StringBuilder sb = new StringBuilder();
    sb.append(tag);
    sb.append(string);
    sb.append(rewarded);
    Logger.debug(
        StringDecoder.decode(new byte[] {}, 61), sb.toString());
    info.onClosed();
    // Must run before the removal below, because `destroyAd` looks the ad up by id and would find
    // nothing once the entry is gone.
    destroyAd(info);
    final HashMap<Integer, MMRewardVideoAd> map = this.adCache;
    // Removing through the iterator avoids a `ConcurrentModificationException` from changing the
    // map while its `entrySet` is being walked; keys are unique, so at most one entry matches.
    if (map != null && map.size() > 0) {
      final Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator =
          this.adCache.entrySet().iterator();
      while (iterator.hasNext()) {
        if (iterator.next().getKey().intValue() == info.getId()) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Any exception is swallowed, including the `NullPointerException` thrown when `info` is null,
   * so callers never see a failure from cleanup.
   */
  public void destroyAd(final AdRequestInfo info) {
    try {
      final int id = info.getId();
      final MMRewardVideoAd mmRewardVideoAd = this.adCache.get(id);
      if (mmRewardVideoAd != null) {
        // Clearing the slot before `destroy()` means the cache no longer hands out this ad even if
        // `destroy()` throws.
        this.adCache.put(id, null);
        mmRewardVideoAd.destroy();
      }
    } catch (Exception t) {
    }
  }

  public void load(final AdRequestInfo info) {
    // Loading needs the activity held by `SplashAdController`; without one, a failure is reported
    // and the SDK is never called.
    final Activity activity = SplashAdController.getInstance().getActivity();
    if (activity == null) {
      final String tag = this.tag;
      final String string = StringDecoder2.decode(new byte[] {}, 167);
      final StringBuilder sb = new StringBuilder();
      sb.append(tag);
      sb.append(string);
      Logger
          .error(StringDecoder2.decode(new byte[] {}, 104), sb.toString());
      info.report(StringDecoder.decode(new byte[] {}, 213),
          StringDecoder.decode(new byte[] {}, 57), "", "");
      return;
    }
    // The SDK object is bound to the application context and to the ad unit id taken from the
    // request.
    final MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(activity.getApplication(),
        info.getAdId());
    final String tag2 = this.tag;
    final String string2 = StringDecoder.decode(new byte[] {}, 89);
    final StringBuilder sb2 = new StringBuilder();
    sb2.append(tag2);
    sb2.append(string2);
    Logger
        .debug(StringDecoder.decode(new byte[] {}, 53), sb2.toString());
    final MMAdConfig mmAdConfig = new MMAdConfig();
    mmAdConfig.imageWidth = 1080;
    mmAdConfig.imageHeight = 1920;
    // The config asks for a count of 5; the reward name and user id are decoded constants.
    mmAdConfig.rewardCount = 5;
    mmAdConfig.rewardName = StringDecoder.decode(new byte[] {}, 133);
    mmAdConfig.userId = StringDecoder2.decode(new byte[] {}, 50);
    // Screen orientation 0 selects the horizontal video layout
    final boolean landscape = ConfigManager.getInstance().getRequestMode() == 0;
    // Any request mode other than 0, for example 1, falls to the vertical branch.
    if (landscape) {
      mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
      // Landscape swaps both the image and the view size to 1920 wide by 1080 high.
      mmAdConfig.imageHeight = 1080;
      mmAdConfig.imageWidth = 1920;
      mmAdConfig.viewWidth = 1920;
      mmAdConfig.viewHeight = 1080;
    } else {
      // Portrait keeps 1080 wide by 1920 high for both the image and the view.
      mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
      mmAdConfig.imageHeight = 1920;
      mmAdConfig.imageWidth = 1080;
      mmAdConfig.viewWidth = 1080;
      mmAdConfig.viewHeight = 1920;
    }
    // The SDK also gets the activity to host its reward video screen.
    mmAdConfig.setRewardVideoActivity(activity);
    // Loading is asynchronous; the listener captures `info` so its result can be routed back to
    // this request.
    mmAdRewardVideo.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
      @Override
      public void onRewardVideoAdLoadError(final MMAdError mmAdError) {
        final String tag = RewardVideoManager.this.tag;
        final String string = StringDecoder
            .decode(new byte[] {}, 142);
        final int errorCode = mmAdError.errorCode;
        final String string2 = StringDecoder.decode(new byte[] {}, 237);
        final int externalErrorCode = mmAdError.externalErrorCode;
        final String string3 = StringDecoder
            .decode(new byte[] {}, 171);
        final String errorMessage = mmAdError.errorMessage;
        final StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(string);
        sb.append(errorCode);
        sb.append(string2);
        sb.append(externalErrorCode);
        sb.append(string3);
        sb.append(errorMessage);
        Logger.error(StringDecoder.decode(new byte[] {}, 98),
            sb.toString());
        // The report carries the error code as a string, plus a detail that joins the external
        // code and the message with decoded separators.
        info.report(StringDecoder2.decode(new byte[] {}, 43), "",
            String.valueOf(mmAdError.errorCode),
            StringDecoder.decode(new byte[] {}, 204) + mmAdError.externalErrorCode
                + StringDecoder.decode(new byte[] {}, 71)
                + mmAdError.errorMessage);
      }

      @Override
      public void onRewardVideoAdLoaded(final MMRewardVideoAd mmRewardVideoAd) {
        final String tag = RewardVideoManager.this.tag;
        final String string = StringDecoder.decode(new byte[] {}, 135);
        final StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(string);
        Logger.debug(StringDecoder2.decode(new byte[] {}, 39),
            sb.toString());
        RewardVideoManager.this.adCache.put(info.getId(), mmRewardVideoAd);
        info.onLoaded();
        info.notifyLoaded();
      }
    });
  }

  public void show(final AdRequestInfo info, final AdDataHolder adDataHolder) {
    // The lookup happens before the activity check; if that check fails, the ad stays cached and a
    // later `show` can still use it.
    final MMRewardVideoAd mmRewardVideoAd = this.adCache.get(info.getId());
    // Showing uses the top activity, which may differ from the activity `load` used.
    final Activity topActivity = SplashAdController.getInstance().getTopActivity();
    if (topActivity == null) {
      final String tag = this.tag;
      final String string = StringDecoder2.decode(new byte[] {}, 118);
      final StringBuilder sb = new StringBuilder();
      sb.append(tag);
      sb.append(string);
      Logger
          .error(StringDecoder2.decode(new byte[] {}, 53), sb.toString());
      info.report(StringDecoder2.decode(new byte[] {}, 203),
          StringDecoder2.decode(new byte[] {}, 71), "", "");
      return;
    }
    if (mmRewardVideoAd != null) {
      // Reset before playback so that a reward from an earlier show cannot carry over into this
      // one's `finish`.
      this.rewarded = false;
      // The listener is attached before `showAd` so that the shown, reward and close callbacks of
      // this playback reach it.
      mmRewardVideoAd
          .setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdClicked(final MMRewardVideoAd mmRewardVideoAd) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder
                  .decode(new byte[] {}, 15);
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              Logger.debug(
                  StringDecoder2.decode(new byte[] {}, 76), sb.toString());
              info.onClicked();
            }

            @Override
            public void onAdClosed(final MMRewardVideoAd mmRewardVideoAd) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder
                  .decode(new byte[] {}, 19);
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              Logger.debug(
                  StringDecoder2.decode(new byte[] {}, 56), sb.toString());
              // Closing is the only path into `finish`, which reports the reward state and
              // releases the cached ad.
              RewardVideoManager.this.finish(info);
            }

            // A playback error is logged and reported but does not call `finish`, so the cache
            // entry stays until a close arrives.
            @Override
            public void onAdError(final MMRewardVideoAd mmRewardVideoAd,
                final MMAdError mmAdError) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder2.decode(new byte[] {}, 120);
              final int errorCode = mmAdError.errorCode;
              final String string2 = StringDecoder2
                  .decode(new byte[] {}, 235);
              final int externalErrorCode = mmAdError.externalErrorCode;
              final String string3 = StringDecoder
                  .decode(new byte[] {}, 122);
              final String errorMessage = mmAdError.errorMessage;
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              sb.append(errorCode);
              sb.append(string2);
              sb.append(externalErrorCode);
              sb.append(string3);
              sb.append(errorMessage);
              Logger.error(
                  StringDecoder.decode(new byte[] {}, 160),
                  sb.toString());
              info.report(StringDecoder.decode(new byte[] {}, 0), "",
                  String.valueOf(mmAdError.errorCode),
                  StringDecoder2.decode(new byte[] {}, 0)
                      + mmAdError.externalErrorCode
                      + StringDecoder2.decode(new byte[] {}, 29)
                      + mmAdError.errorMessage);
            }

            @Override
            public void onAdReward(final MMRewardVideoAd mmRewardVideoAd,
                final MMAdReward mmAdReward) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder2.decode(new byte[] {}, 25);
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              Logger.debug(
                  StringDecoder.decode(new byte[] {}, 120),
                  sb.toString());
              // Marks this playback as earning its reward for `finish` to report.
              RewardVideoManager.this.rewarded = true;
            }

            @Override
            public void onAdShown(final MMRewardVideoAd mmRewardVideoAd) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder2.decode(new byte[] {}, 175);
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              Logger.debug(
                  StringDecoder.decode(new byte[] {}, 143),
                  sb.toString());
              // Forwards the impression to the request.
              info.onShown();
            }

            @Override
            public void onAdVideoComplete(final MMRewardVideoAd mmRewardVideoAd) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder
                  .decode(new byte[] {}, 108);
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              Logger.debug(
                  StringDecoder.decode(new byte[] {}, 112), sb.toString());
              // Full playback also counts as rewarded, even if `onAdReward` never fires.
              RewardVideoManager.this.rewarded = true;
            }

            @Override
            public void onAdVideoSkipped(final MMRewardVideoAd mmRewardVideoAd) {
              final String tag = RewardVideoManager.this.tag;
              final String string = StringDecoder
                  .decode(new byte[] {}, 193);
              final StringBuilder sb = new StringBuilder();
              sb.append(tag);
              sb.append(string);
              Logger.debug(
                  StringDecoder2.decode(new byte[] {}, 4), sb.toString());
            }
          });
      mmRewardVideoAd.showAd(topActivity);
    } else {
      final String tag2 = this.tag;
      final String string2 = StringDecoder2.decode(new byte[] {}, 155);
      final StringBuilder sb2 = new StringBuilder();
      sb2.append(tag2);
      sb2.append(string2);
      Logger
          .error(StringDecoder2.decode(new byte[] {}, 136), sb2.toString());
      info.report(StringDecoder.decode(new byte[] {}, 166),
          StringDecoder.decode(new byte[] {}, 205), "", "");
    }
  }

  /**
   * Returns true for any arguments, including none.
   */
  public boolean isSupported(String... args) {
    return true;
  }
}
