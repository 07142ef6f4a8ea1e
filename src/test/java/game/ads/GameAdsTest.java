/*
 * Drives the static GameAds facade against a fake AdProvider that records each call as text. The
 * host side is observed through log lines, toasts, dialogs and the disk cache. The fake is
 * installed before MyMainActivity is built, since building the host starts GameAds. Timed work
 * waits on the paused main looper and moves only when advance idles it. Statics such as the
 * pending video callback and the purchase sink persist between tests, so tearDown clears them.
 */
package game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.yx.cshcr.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import celb.utils.Constants;
import celb.work.SKUPlayerAcitvity;
import game.ads.core.AdPlacement;
import game.ads.core.AdProvider;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * What the fake's isReady answers for every placement; false sends a show attempt down the
     * no-ad path.
     */
    private boolean ready;
    private Activity activity;

    @Before
    public void setUp() {
        ShadowLog.clear();
        GameAds.adProvider = new AdProvider() {
            public void init(Application application) { calls.add("init"); }
            public void load(AdPlacement placement) { calls.add("load " + placement); }
            public void show(AdPlacement placement) { calls.add("show " + placement); }
            public boolean isReady(AdPlacement placement) { return ready; }
            public void showInterstitial(Activity a, int counter, boolean force) { calls.add("inter " + counter); }
            public void clear() { calls.add("clear"); }
        };
        activity = Robolectric.buildActivity(MyMainActivity.class).setup().get(); // the host starts GameAds
    }

    @After
    public void tearDown() {
        GameAds.adProvider = null;
        GameAds.pendingCallback = null;
        GameAds.purchaseSink = null;
        GameAds.fallbackCallback = null;
    }

    /**
     * Runs each main-looper task due within the next ms milliseconds; 0 runs only what is already
     * due.
     */
    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Host-side ad calls are seen only as log lines, matched here by tag and exact message.
     */
    private boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void initPreloadsEveryPlacementAfterHalfASecond() {
        // The preload fires at 500 ms: nothing at 400, then one load per placement in the order
        // Banner, Inter, Video, Native.
        advance(400);
        assertTrue(calls.isEmpty());
        advance(100);
        assertEquals(List.of("load Banner", "load Inter", "load Video", "load Native"), calls);
    }

    @Test
    public void repeatedScheduleCollapsesIntoTheLatestMessage() {
        advance(500);
        calls.clear();
        GameAds.scheduleAd(AdPlacement.Inter, 1000);
        // The second schedule replaces the first message, so one load runs after 200 ms and the
        // 1000 ms one never does.
        GameAds.scheduleAd(AdPlacement.Inter, 200);
        advance(1000);
        assertEquals(List.of("load Inter"), calls);
    }

    @Test
    public void positionedMessagesReachTheHostAdManager() {
        GameAds.scheduleInterPos("intervalmainmenu", "level");
        GameAds.scheduleBanner(0);
        advance(500);
        // The banner line carries the level position given to scheduleInterPos just before it, so
        // the latest position is kept between calls.
        assertTrue(logged("AdManager", "showPosAds banner gameapi-level"));
        assertTrue(logged("AdManager", "showPosAds intervalmainmenu gameapi-level"));

        // The fail position replaces level; the x passed here does not appear in the logged line.
        GameAds.onGameFail("x");
        advance(500);
        assertTrue(logged("AdManager", "showPosAds game_fail gameapi-game_fail"));

        GameAds.messageHandler.sendEmptyMessage(116);
        advance(0);
        // Message 116 reuses the game_fail position left behind and stores 1 under Constants.Keys,
        // read back with 0 as the default.
        assertTrue(logged("AdManager", "showPosAds home_mfzs gameapi-game_fail"));
        assertEquals("1", CacheDiskUtils.getInstance().getString(Constants.Keys, "0"));

        GameAds.messageHandler.sendEmptyMessage(2114);
        advance(0);
        assertTrue(logged("AdTypeImpl", "hidden Banner"));
    }

    @Test
    public void videoResultGoesToThePendingRequestOnce() {
        List<String> results = new ArrayList<>();
        GameAds.showVideoAd((ok, msg) -> results.add(ok + " " + msg), "reward");
        assertTrue(logged("AdManager", "showPosAds home_mfzs reward"));
        // The first result clears the pending callback, so the late failure reaches no one.
        GameAds.onVideoSuccess("done");
        GameAds.onVideoFailed("late");
        assertEquals(List.of("true done"), results);

        GameAds.pendingCallback = (ok, msg) -> results.add(ok + " " + msg);
        // isReady is false, so after the posted work runs the callback gets false with the no-ad
        // text, the same text is toasted, Video is loaded again and the pending callback is
        // cleared.
        GameAds.tryShowAd(AdPlacement.Video);
        advance(0);
        assertEquals("false 暂无广告，请稍候再试！", results.get(1));
        assertEquals("暂无广告，请稍候再试！", ShadowToast.getTextOfLatestToast());
        assertEquals("load Video", calls.get(calls.size() - 1));
        assertNull(GameAds.pendingCallback);

        ready = true;
        // Once ready, the show goes straight to the provider, with no looper step.
        GameAds.tryShowAd(AdPlacement.Inter);
        assertEquals("show Inter", calls.get(calls.size() - 1));
    }

    @Test
    public void aVideoSuccessAlsoReachesTheFallbackReceiver() {
        List<String> results = new ArrayList<>();
        GameAds.fallbackCallback = result -> results.add("fallback " + result);
        GameAds.showVideoAd((ok, msg) -> results.add(ok + " " + msg), "reward");
        GameAds.onVideoSuccess("done");
        // The fallback receiver gets 0 before the pending callback hears of the success.
        assertEquals(List.of("fallback 0", "true done"), results);
        assertNull(GameAds.pendingCallback);
    }

    @Test
    public void aVideoTheHostHasNoAdForFailsWithAToast() {
        List<String> results = new ArrayList<>();
        GameAds.showVideoAd((ok, msg) -> results.add(ok + " " + msg), "reward");
        // The host has no ad for this position, so the failure and its toast arrive on the next
        // looper step.
        advance(0);
        assertEquals(List.of("false 暂无广告，请稍候再试！"), results);
        assertEquals("暂无广告，请稍候再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAndBuyGemMessages() {
        ready = true;
        // Message 1161 shows the native placement; message 110 carries the item id as its object
        // and opens a confirm dialog.
        GameAds.messageHandler.sendEmptyMessage(1161);
        GameAds.messageHandler.obtainMessage(110, "gem_1").sendToTarget();
        advance(0);
        assertEquals("show Native", calls.get(calls.size() - 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // no purchase handler: it just closes
        advance(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buyGemBuysTheItemTypeThatItsIdEndsWith() {
        List<Integer> bought = new ArrayList<>();
        GameAds.messageHandler.obtainMessage(110, "gem_12").sendToTarget();
        advance(0);
        // The sink is set after the dialog opened, so it is read at click time: gem_12 yields 12.
        GameAds.purchaseSink = bought::add;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        // An id with no trailing number gives -1 at once, without any dialog click.
        GameAds.showBuyGemDialog("gem");
        assertEquals(List.of(12, -1), bought);
    }

    @Test
    public void timeoutClearsTheProviderAndRearmsItself() {
        GameAds.showInterstitialAd(activity, 3, true);
        assertEquals("inter 3", calls.get(0));
        // After one refresh interval the timeout clears the provider and queues message 290 again.
        advance(GameAds.getRefreshInterval());
        assertTrue(calls.contains("clear"));
        assertTrue(GameAds.messageHandler.hasMessages(290));
    }

    @Test
    public void musicIconFollowsTheStoredSwitch() {
        SKUPlayerAcitvity host = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout layout = new FrameLayout(host);
        ImageView icon = new ImageView(host);
        icon.setId(R.id.music_icon);
        layout.addView(icon);
        // GameAds reaches the icon through this static holder wrapped around the test's own
        // layout.
        MyMainActivity.MusicSwIcon = new MyMainActivity.MusicIcon(layout);

        // -1 stores the switch without expiry; 0 picks the off icon and stops the music, as the
        // log shows.
        CacheDiskUtils.getInstance().put("MUSIC_SW", "0", -1);
        GameAds.updateMusicIcon();
        assertEquals(R.drawable.musicoff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(logged("BackgroundMusic", "playing false"));

        CacheDiskUtils.getInstance().put("MUSIC_SW", "1", -1);
        GameAds.updateMusicIcon();
        assertEquals(R.drawable.musicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(logged("BackgroundMusic", "playing true"));
    }
}
