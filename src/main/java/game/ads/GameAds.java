/*
 * Static helpers that route a game's ad and purchase requests through a main-thread Handler to
 * either a pluggable AdProvider or AdManager positions. init must run first: it binds the
 * Activity, builds the Handler and queues a preload of every placement 500 ms later. Work is
 * posted as Handler messages, and each scheduling call first removes any pending message with the
 * same code, so rapid repeats collapse into one. Rewarded-video results go back through the single
 * pendingCallback slot, which is cleared after each success or failure. Shared static fields such
 * as gameTag and currentPos are read when a message is handled, not when it is posted.
 */
package game.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.yyxx.buin.activity.MyMainActivity;
import com.yyxx.crglib.core.ResourceUtil;

import java.util.HashMap;

import game.ads.core.AdPlacement;
import game.ads.core.AdProvider;
import game.ads.core.VideoResultCallback;
import game.ads.PurchaseSink;
import game.ads.callback.AdCallback;

public class GameAds {

    /**
     * Optional backend. While it is null, load, show and readiness calls do nothing or report not
     * ready.
     */
    public static AdProvider adProvider;
    public static PurchaseSink purchaseSink;

    /**
     * Tag sent to AdManager as "gameapi-" plus this value. scheduleInter, scheduleInterPos and
     * showVideoAd overwrite it.
     */
    public static String gameTag = "";
    public static Handler messageHandler;
    public static Activity activity;
    /**
     * Position shown for message 115. It is read when the message runs, so a later scheduleInter
     * call before then changes which position appears.
     */
    public static String currentPos = "intervalmainmenu";
    public static int adsCtr = 1048044;

    /**
     * Order of checks: disabled, then no provider, then not ready. Only a ready placement reaches
     * show. Otherwise a load is started so a later attempt may succeed.
     */
    public static void tryShowAd(AdPlacement adPlacement) {
        if (isDisabled()) {
            return;
        }
        if (adProvider == null) {
            new StringBuilder().append("Attemt show Ads ").append(adPlacement.toString());
            return;
        }
        if (!canShowAd(adPlacement)) {
            adProvider.load(adPlacement);
            // A video that is not ready fails at once, so the pending callback gets a false result
            // instead of waiting.
            if (adPlacement == AdPlacement.Video) {
                onVideoFailed("暂无广告，请稍候再试！");
                return;
            }
            return;
        }
        adProvider.show(adPlacement);
    }

    /**
     * Must run before any scheduling call. The Handler uses the activity's main looper, so every
     * handled message runs on the UI thread.
     */
    public static void init(Activity hostActivity) {
        activity = hostActivity;
        // Message codes: 290 refresh, 1161 native, 110 buy gem, 2114 hide banner,
        // 114-116 positioned ads, 117-121 ad loading per placement
        messageHandler = new Handler(activity.getMainLooper()) {
            public void handleMessage(Message message) {
                int what = message.what;
                if (what == 290) {
                    onAdTimeout();
                } else if (what == 1161) {
                    showAd(AdPlacement.Native);
                } else if (what != 2114) {
                    switch (what) {
                        case 110:
                            promptBuyGem((String) message.obj);
                            return;
                        case 111:
                        case 112:
                        case 113:
                            return;
                        case 114:
                            AdManager.instance().showPosAds("banner", "gameapi-" + gameTag);
                            return;
                        case 115:
                            AdManager.instance().showPosAds(currentPos, "gameapi-" + gameTag);
                            return;
                        case 116:
                            AdManager.instance().showPosAds("home_mfzs", "gameapi-" + gameTag);
                            // Only the home_mfzs path records that an ad was shown. The other
                            // positioned cases do not.
                            markAdShown();
                            return;
                        case 117:
                        case 118:
                        case 119:
                        case 120:
                        case 121:
                            // obj carries the placement set by scheduleAd. For All (code 121),
                            // loadAd expands it into four loads.
                            requestAd((AdPlacement) message.obj);
                            return;
                        default:
                            return;
                    }
                } else {
                    // Hiding needs a default SKU. If its Banner implementation is null, only the
                    // log line runs.
                    if (AdManager.instance().getDefaultSKU() != null) {
                        AdTypeImpl adTypeImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                        if (adTypeImpl != null) {
                            adTypeImpl.hidden();
                        }
                        MLog.info(GameAds.class.getSimpleName(), "banners hidden is call " + "");
                    }
                }
            }
        };
        // Preloads every placement after init's Handler exists, since scheduleAd does nothing
        // while messageHandler is null.
        scheduleAd(AdPlacement.All, 500);
    }

    /**
     * Used by scheduleRefresh as a delay in milliseconds: 604800000 ms is seven days.
     */
    public static long getRefreshInterval() {
        return 604800000;
    }

    public static void onAdTimeout() {
        resetAds();
    }

    /** The item type of an item id: the number that the id ends with, -1 when it has none. */
    public static int itemId2Type(String itemId) {
        int start = itemId == null ? 0 : itemId.length();
        while (start > 0 && Character.isDigit(itemId.charAt(start - 1))) {
            start--;
        }
        return itemId == null || start == itemId.length() ? -1 : Integer.parseInt(itemId.substring(start));
    }

    /**
     * Re-arms a single pending 290 message. Removing it first means repeated calls push the
     * timeout back instead of stacking timers.
     */
    public static void scheduleRefresh() {
        if (messageHandler != null) {
            messageHandler.removeMessages(290);
            messageHandler.sendEmptyMessageDelayed(290, getRefreshInterval());
        }
    }

    /**
     * Maps placements to message codes 117 to 121. All falls to the default, 121.
     */
    public static int placementToMessage(AdPlacement adPlacement) {
        switch (adPlacement) {
            case Banner:
                return 117;
            case Inter:
                return 118;
            case Video:
                return 120;
            case Native:
                return 119;
            default:
                return 121;
        }
    }

    /**
     * Example: scheduleAd(Inter, 1000) then scheduleAd(Inter, 200) leaves one code-118 message
     * that fires after 200 ms. Other placements have their own codes, so they do not cancel each
     * other.
     */
    public static void scheduleAd(AdPlacement adPlacement, long delayMillis) {
        if (messageHandler != null && !isDisabled()) {
            Message message = new Message();
            message.what = placementToMessage(adPlacement);
            message.obj = adPlacement;
            messageHandler.removeMessages(message.what);
            messageHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Uses the same remove-then-post pattern as scheduleAd, so only the latest requested banner
     * delay stays.
     */
    public static void scheduleBanner(long delayMillis) {
        if (messageHandler != null && !isDisabled()) {
            messageHandler.removeMessages(114);
            messageHandler.sendEmptyMessageDelayed(114, delayMillis);
        }
    }

    /**
     * Writes "1" under Constants.Keys with a save time of 5, which CacheDiskUtils treats as
     * seconds before the entry expires.
     */
    public static void markAdShown() {
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    public static void requestAd(AdPlacement adPlacement) {
        loadAd(adPlacement);
    }

    public static void showAd(AdPlacement adPlacement) {
        tryShowAd(adPlacement);
    }

    /**
     * For All, each placement is loaded one by one. With no provider nothing is loaded.
     */
    public static void loadAd(AdPlacement adPlacement) {
        if (adProvider != null) {
            if (adPlacement == AdPlacement.All) {
                adProvider.load(AdPlacement.Banner);
                adProvider.load(AdPlacement.Inter);
                adProvider.load(AdPlacement.Video);
                adProvider.load(AdPlacement.Native);
                return;
            }
            adProvider.load(adPlacement);
        }
    }

    /**
     * Short-circuit evaluation means isReady is called only when ads are enabled and a provider is
     * set.
     */
    public static boolean canShowAd(AdPlacement adPlacement) {
        return !isDisabled() && adProvider != null && adProvider.isReady(adPlacement);
    }

    /**
     * With a purchaseSink the item is bought at once. Without one, a confirm or cancel dialog is
     * built on the bound activity: confirm buys through a sink set by then and otherwise just closes
     * the dialog. Cancel has a null listener, so it only dismisses.
     */
    public static void showBuyGemDialog(String itemId) {
        if (purchaseSink != null) {
            purchaseSink.purchase(itemId2Type(itemId));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买宝石");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (purchaseSink != null) {
                    purchaseSink.purchase(itemId2Type(itemId));
                }
            }
        });
        builder.create().show();
    }

    /**
     * Provider setup needs the Application, not the Activity, and is skipped while adProvider is
     * null.
     */
    public static void initAds(Application application) {
        if (adProvider != null) {
            adProvider.init(application);
        }
    }

    /**
     * The counter is stored even with no provider. The refresh timer is re-armed only after the
     * provider is asked to show.
     */
    public static void showInterstitialAd(Activity hostActivity, int counter, boolean force) {
        setAdsCtr(counter);
        if (adProvider != null) {
            adProvider.showInterstitial(hostActivity, counter, force);
            scheduleRefresh();
        }
        // The banner is queued 30 seconds later whether or not an interstitial was shown.
        scheduleBanner(30000);
    }

    /**
     * messageHandler is used without a null check, so init must have run. The delay is in
     * milliseconds.
     */
    public static void scheduleInter(String pos, Integer delayMillis) {
        MLog.info("show postInter:", pos);
        gameTag = pos;
        currentPos = pos;
        messageHandler.removeMessages(115);
        messageHandler.sendEmptyMessageDelayed(115, delayMillis.longValue());
    }

    /**
     * Sets currentPos to "game_fail", then passes it to scheduleInter, which assigns it again
     * along with gameTag.
     */
    public static void showGameFailAd() {
        currentPos = "game_fail";
        scheduleInter(currentPos, 500);
    }


    /**
     * Always false, so every isDisabled guard lets its call through.
     */
    public static boolean isDisabled() {
        return false;
    }

    public static void onGameFail(String tag) {
        showGameFailAd();
    }

    public static AdCallback fallbackCallback;
    /**
     * The one outstanding rewarded-video request. A new showVideoAd replaces it, and the earlier
     * one then gets no result.
     */
    public static VideoResultCallback pendingCallback;

    /**
     * Posts nothing. AdManager shows the home_mfzs position directly, and the outcome arrives
     * later through onVideoSuccess or onVideoFailed.
     */
    public static void showVideoAd(VideoResultCallback callback, String tag) {
        pendingCallback = callback;
        gameTag = tag;
        markAdShown();
        AdManager.instance().showPosAds("home_mfzs", tag);
    }

    public static void onVideoSuccess(String message) {
        VideoResultCallback callback = pendingCallback;
        if (callback != null) {
            if (fallbackCallback != null) {
                fallbackCallback.onResult(new Integer(0));
            }
            callback.notifyResult(true, message);
        }
        // Clearing the slot means a duplicate success or failure report does not reach the same
        // callback again.
        pendingCallback = null;
    }

    /**
     * Also reached from tryShowAd when a video is not ready, so the same request can fail before
     * anything is shown.
     */
    public static void onVideoFailed(String message) {
        showToast(message);
        VideoResultCallback callback = pendingCallback;
        if (callback != null) {
            callback.notifyResult(false, message);
        }
        pendingCallback = null;
    }

    /**
     * Asks AdManager about the home_mfzs position, not adProvider, and logs the answer before
     * returning it.
     */
    public static boolean isVideoReady2() {
        boolean isVideoReady = AdManager.instance().isVideoReady("home_mfzs");
        MLog.info(GameAds.class.getSimpleName(), "isVideoReady for [home_mfzs], return: " + isVideoReady);
        return isVideoReady;
    }

    /**
     * Runs on the UI thread through runOnUiThread, so it can be called from any thread once init
     * has bound the activity.
     */
    public static void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void promptBuyGem(String itemId) {
        showBuyGemDialog(itemId);
    }

    /**
     * Stores the counter and logs it each time, including when showInterstitialAd passes it
     * through.
     */
    public static void setAdsCtr(int counter) {
        adsCtr = counter;
        Log.e("Holo_Debug", "ads_ctr " + adsCtr);
    }

    /**
     * Returns early when there is no SKUPlayerAcitvity instance or no MusicSwIcon. The view lookup
     * uses the fragment-style getView of that icon holder.
     */
    public static void updateMusicIcon() {
        SKUPlayerAcitvity player = SKUPlayerAcitvity.sInstance;
        if (player != null) {
            if (MyMainActivity.MusicSwIcon == null) {
                return;
            }
            ImageView imageView = MyMainActivity.MusicSwIcon.getView().findViewById(ResourceUtil.getId(player, "music_icon"));
            // A missing MUSIC_SW entry defaults to "1", and any casing of "1" counts as on. Any
            // other value switches to the off icon and pauses the music.
            if (CacheDiskUtils.getInstance().getString("MUSIC_SW", "1").equalsIgnoreCase("1")) {
                imageView.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicon"));
                BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();
                return;
            }
            imageView.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicoff"));
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
        }
    }

    static {
        new HashMap<>();
    }

    /**
     * Together with scheduleRefresh this forms a loop: message 290 calls onAdTimeout, which clears
     * the provider and posts 290 again.
     */
    public static void resetAds() {
        if (adProvider != null) {
            adProvider.clear();
        }
        scheduleRefresh();
    }

    /**
     * Unlike scheduleInter, this does nothing before init. It takes a separate tag and position
     * and always waits 500 ms.
     */
    public static void scheduleInterPos(String pos, String tag) {
        MLog.info("show postInter:", pos);
        if (messageHandler != null) {
            gameTag = tag;
            currentPos = pos;
            messageHandler.removeMessages(115);
            messageHandler.sendEmptyMessageDelayed(115, 500);
        }
    }
}
