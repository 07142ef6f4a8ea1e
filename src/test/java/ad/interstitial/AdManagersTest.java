/*
 * Robolectric tests drive each ad manager through load, show, click and close, and check the
 * listener calls in order. The helper ad builds a request whose listener appends one word per
 * callback to events, so each test compares a word list such as shown, clicked, closed. Ad views
 * are found by their light grey background and closed by clicking their first child. Posted work
 * only runs when the paused main looper is idled, and several tests reset the dispatcher, the SDK
 * initializer and the splash plugin so those shared singletons start empty.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ad.nativeproxy.NativeAdBridge;
import ads.core.splash.SplashAdController;
import app.ad.interstitial.FullScreenInterstitialManager;
import app.ads.nativead.data.AdRegistry;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.ViewHolder;
import com.branonor.adapter.SplashAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    private Activity activity;
    private AdDataHolder holder;
    /**
     * Each test method gets a new list, since JUnit builds a fresh instance of the class for each
     * one.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so its content view exists
        // for ads to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdController controller = SplashAdController.getInstance();
        // The splash controller gets the application and the resumed Activity before any manager
        // runs, because the managers add their views to that Activity's content.
        controller.onApplicationCreate(RuntimeEnvironment.getApplication());
        controller.onResume(activity);
        holder = new AdDataHolder(activity);
        // The SDK is initialised with a no-op callback, and the looper is then idled so its posted
        // start-up work finishes before the test.
        AdSdkInitializer.getInstance().init("app", () -> { });
        idle();
    }

    @Test
    public void consentStartsThePluginWhichInitialisesTheSdkAndReplaysQueuedAds() throws Exception {
        // The initializer's instance field is private and is reached by reflection. Setting this
        // static field to null, with the dispatcher and the plugin cleared as well, leaves the SDK
        // not ready.
        Field repository = AdSdkInitializer.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        AdDispatcher.instance = null;
        SplashAdController.adPlugin = null;
        AdRequestInfo queued = ad("q1");
        AdDispatcher.getInstance().handleAd(queued);
        // While the SDK is not ready, the ad is parked in adMap instead of being shown.
        assertEquals(1, AdDispatcher.getInstance().adMap.size());

        // Consent goes through onInitState; after idling, the plugin is a SplashAdapter, the SDK
        // is ready and the replay has emptied adMap.
        SplashAdController.getInstance().onInitState(activity);
        idle();

        assertTrue(SplashAdController.adPlugin instanceof SplashAdapter);
        assertTrue(AdSdkInitializer.getInstance().isReady());
        assertEquals(0, AdDispatcher.getInstance().adMap.size());
    }

    @Test
    public void adsAskedForBeforeTheSdkIsReadyAreEachRoutedWithTheirOwnTypeOnceItIs() throws Exception {
        Field repository = AdSdkInitializer.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        AdDispatcher.instance = null;
        AdDispatcher manager = AdDispatcher.getInstance();
        AdRequestInfo splash = ad("s3");
        AdRequestInfo feed = ad("f3");
        // An empty type and the type feed are requested before the SDK is ready. Once the looper
        // is idled, the first ends shown and the second sits in the feed loader under its id.
        manager.requestAd(splash, "");
        manager.requestAd(feed, "feed");
        idle();
        assertEquals(AdRequestInfo.STATE_SHOWN, splash.getState());
        assertNotNull(manager.feedLoader.adEntries.get(feed.getId()));

        // A second reset gives a fresh dispatcher, and reportAd followed by idling must leave a
        // splash ad with its splash manager.
        repository.set(null, null);
        AdDispatcher.instance = null;
        manager = AdDispatcher.getInstance();
        manager.reportAd("", "app", "", "");
        idle();
        assertNotNull(manager.splashManager.ad);
        AdRegistry.getInstance().removeLayout(""); // the splash container stays with this test's Activity
    }

    @Test
    public void splashShowsInTheContainerAndIsDroppedOnClose() {
        AdRequestInfo info = ad("s1");
        // A splash attached to a new manager appears in the content view. The click and then the
        // close give shown, clicked, closed, and the close removes both the view and the registry
        // entry.
        new SplashAdManager().attach(info);
        idle();
        View adView = findAd(content());
        assertNotNull(adView);
        adView.performClick();
        close(adView);
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
        assertNull(findAd(content()));
        assertNull(AdRegistry.getInstance().getAdById(info.getId()));
    }

    @Test
    public void aTimedOutSplashIsClosedThroughThePlugin() {
        AdRequestInfo info = ad("s2");
        AdDispatcher.getInstance().splashManager.attach(info);
        idle();
        assertNotNull(findAd(content()));
        // A SplashAdapter built here, not the manager that attached the ad, closes the timed-out
        // ad and drops its registry entry.
        new SplashAdapter().clearTimeOutAd(info);
        assertNull(findAd(content()));
        assertNull(AdRegistry.getInstance().getAdById(info.getId()));
    }

    @Test
    public void bannerLoadsOnOpenAndIsRemovedOnRelease() {
        BannerAdManager manager = new BannerAdManager();
        // initialize runs before scheduleLoad, and the banner only appears once the looper is
        // idled.
        manager.initialize();
        AdRequestInfo info = ad("b1");
        manager.scheduleLoad(info, holder);
        idle();
        View adView = findAd(content());
        assertNotNull(adView);
        adView.performClick();
        close(adView);
        // releaseBanner after the close empties the manager's layouts and leaves no ad view in the
        // content.
        manager.releaseBanner(info);
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
        assertEquals(0, manager.layouts.size());
        assertNull(findAd(content()));
    }

    @Test
    public void aBannerOpenedAgainAfterItsCloseStaysShown() {
        BannerAdManager manager = new BannerAdManager();
        manager.initialize();
        AdRequestInfo info = ad("b2");
        manager.scheduleLoad(info, holder);
        idle();
        // cacheBanner closes the shown banner and adds closed; a second scheduleLoad of the same
        // request must show it again, so the words end shown, closed, shown.
        manager.cacheBanner(info);
        manager.scheduleLoad(info, holder);
        idle();
        assertNotNull(findAd(content()));
        assertEquals(Arrays.asList("shown", "closed", "shown"), events);
    }

    @Test
    public void rewardedVideoRewardsAWatchedVideoAndNotASkippedOne() {
        RewardVideoManager manager = new RewardVideoManager();
        AdRequestInfo watched = ad("r1");
        manager.load(watched);
        idle();
        manager.show(watched, holder);
        View adView = findAd(content());
        adView.performClick();
        // Advancing the main looper's clock by 15 seconds between the click and the close is what
        // earns reward before closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        close(adView);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "reward", "closed"), events);
        // destroyAd drops the request from adCache.
        manager.destroyAd(watched);
        assertNull(manager.adCache.get(watched.getId()));

        events.clear();
        AdRequestInfo skipped = ad("r2");
        manager.load(skipped);
        idle();
        manager.show(skipped, holder);
        // Closing straight after show, with no click or waiting, gives error before closed and no
        // reward.
        close(findAd(content()));
        assertEquals(Arrays.asList("loaded", "shown", "error", "closed"), events);
    }

    @Test
    public void templateRendersWhenLaidOutAndIsDestroyedOnDismiss() {
        TemplateAdController controller = new TemplateAdController();
        AdRequestInfo info = ad("t1");
        // The template ad is only loaded here; it renders when bindView lays it into a slot that
        // is already attached to the content view.
        controller.requestAdOnMainThread(info);
        idle();
        NativeAdData config = info.getSource();
        FrameLayout slot = new FrameLayout(activity);
        content().addView(slot);
        config.bindView(new ViewHolder(slot), new ArrayList<>(), new FrameLayout.LayoutParams(-1, -1));
        View adView = findAd(slot);
        assertNotNull(adView);
        adView.performClick();
        close(adView);
        // Templates report no shown word, so the list is loaded, clicked, closed, and the close
        // empties the controller's containers.
        assertEquals(Arrays.asList("loaded", "clicked", "closed"), events);
        assertEquals(0, controller.containers.size());
        assertNull(findAd(slot));
    }

    @Test
    public void feedRegistersTheRenderedViewAndDestroysTheAdOnClose() {
        FeedAdLoader loader = new FeedAdLoader();
        AdRequestInfo info = ad("f1");
        loader.refreshAd(info);
        idle();
        // refreshAd keeps one entry per loaded request.
        assertEquals(1, loader.adEntries.size());
        FrameLayout root = new FrameLayout(activity);
        content().addView(root);
        info.getSource().bindView(new ViewHolder(root), new ArrayList<>(), new FrameLayout.LayoutParams(-1, -1));
        // The click goes to the root passed to bindView, which must have been registered as
        // clickable for the ad.
        root.performClick();
        // onClosed is called directly on the request and reaches both the listener and the loader,
        // which drops its entry.
        info.onClosed();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        assertEquals(0, loader.adEntries.size());
    }

    @Test
    public void aVideoFeedAdShowsItsVideoInTheNativeViewEachTimeItOpens() {
        AdRequestInfo info = ad("f2");
        new FeedAdLoader().refreshAd(info);
        idle();
        NativeAdData config = info.getSource();
        // The bridge's instance is cleared so that the feed data is registered with a new bridge.
        NativeAdBridge.instance = null;
        NativeAdBridge.getInstance().setNativeData(info.getId(), config);
        // Opening twice checks that a reopened ad puts its video back into the native view
        // registered under the request's id.
        for (int open = 0; open < 2; open++) {
            assertTrue(NativeAdBridge.getInstance().openEmbeddedAd(config, holder));
            View video = config.getVideoView();
            // The video's highest ancestor below the content view must be that native view itself.
            assertSame(NativeAdBridge.getInstance().nativeApi.getBaseNativeViewById(info.getId()), ancestorBelow(content(), video));
        }
    }

    private static View ancestorBelow(ViewGroup root, View view) {
        // Climbs the parent chain until the parent is root and returns root's direct child that
        // holds view. A chain that ends in a parent that is not a View, as for a view outside
        // root, gives null.
        while (view != null && view.getParent() != root) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    @Test
    public void fullScreenInterstitialShowsOverTheActivityAndRewardsAShownAd() {
        FullScreenInterstitialManager manager = new FullScreenInterstitialManager();
        AdRequestInfo info = ad("i1");
        manager.load(info);
        idle();
        manager.show(info, holder);
        // 500 ms of looper time must pass after show before the interstitial's view is in the
        // content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View adView = findAd(content());
        adView.performClick();
        close(adView);
        // Unlike the rewarded video, no waiting between click and close is needed for reward, and
        // the close empties the manager's ads.
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "reward", "closed"), events);
        assertEquals(0, manager.ads.size());
        assertNull(findAd(content()));
    }

    @Test
    public void aLoadErrorOfEachManagerReachesTheRequest() {
        // An empty adId makes each of the six managers fail; each request is built inside its
        // lambda, so it is created only when that load runs.
        List<Runnable> loads = Arrays.asList(
                () -> new SplashAdManager().attach(ad("")),
                () -> new BannerAdManager().scheduleLoad(ad(""), holder),
                () -> new RewardVideoManager().load(ad("")),
                () -> new TemplateAdController().requestAdOnMainThread(ad("")),
                () -> new FeedAdLoader().refreshAd(ad("")),
                () -> new FullScreenInterstitialManager().load(ad("")));
        for (Runnable load : loads) {
            // events is cleared for each load so only that manager's calls are checked, and the
            // first word must be error.
            events.clear();
            load.run();
            idle();
            assertEquals("error", events.get(0));
        }
    }

    private AdRequestInfo ad(String adId) {
        HashMap<String, String> params = new HashMap<>();
        // The request carries only its adId, and the listener maps each callback to one word in
        // events.
        params.put("adId", adId);
        AdRequestInfo info = new AdRequestInfo(params);
        info.setListener(new AdRequestInfo.Listener() {
            @Override
            public void onLoaded(AdRequestInfo ad) {
                events.add("loaded");
            }

            @Override
            public void onError(AdRequestInfo ad, String code, String message, String sdkCode, String sdkMessage) {
                events.add("error");
            }

            @Override
            public void onShown(AdRequestInfo ad) {
                events.add("shown");
            }

            @Override
            public void onClicked(AdRequestInfo ad) {
                events.add("clicked");
            }

            @Override
            public void onClosed(AdRequestInfo ad) {
                events.add("closed");
            }

            @Override
            public void onReward(AdRequestInfo ad) {
                events.add("reward");
            }
        });
        return info;
    }

    private static void idle() {
        // Runs the tasks that are due now on the paused main looper; delayed tasks need idleFor
        // with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        // Returns the Activity's content frame, where the managers add their ad views.
        return activity.findViewById(android.R.id.content);
    }

    /** The stand-in's plain ad view (light grey) under a root, or null. */
    private static View findAd(View view) {
        // This is a pre-order depth-first search: a light grey view matches before its children,
        // so of nested grey views the outermost is returned.
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == Color.LTGRAY) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The close control is the ad view's first child; a view that is not a ViewGroup, or that has
     * no children, makes this throw.
     */
    private static void close(View adView) {
        ((ViewGroup) adView).getChildAt(0).performClick();
    }
}
