/*
 * Checks native ad views over a plain Activity: an embedded ad opened through NativeAdBridge, a
 * positioned template view and a card view, each bound to an AdDataHolder. Every view reports
 * through the AdRequestInfo listener that ad() installs, which appends event names in order. The
 * assertions therefore read the full sequence of shown, error and closed calls. setUp registers
 * the application and the resumed activity with SplashAdController and replaces the bridge
 * singleton with a fresh one.
 */
package nativeads.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yx.cshcr.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ad.nativeproxy.NativeAdBridge;
import ad.view.overlay.AdViewBase;
import ads.core.splash.SplashAdController;
import app.ad.nativeview.NativeAdBannerView;
import app.ad.view.render.nativeview.TemplateAdView;
import app.ads.nativead.data.AdRegistry;
import app.cache.image.ImageCache;
import app.dispatch.ui.NativeAdData;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    private Activity activity;
    private ViewGroup content;
    private NativeAdBridge bridge;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        SplashAdController.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdController.getInstance().onResume(activity);
        content = activity.findViewById(android.R.id.content);
        NativeAdBridge.instance = null;
        bridge = NativeAdBridge.getInstance();
    }

    /**
     * Builds an ad config whose request info carries the id, type, platform, a key made from the
     * id and the given position; an empty position leaves the view without a place.
     */
    private NativeAdData ad(int id, String adType, String platform, String position) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("id", String.valueOf(id));
        fields.put("adType", adType);
        fields.put("platform", platform);
        fields.put("adKey", "key" + id);
        // the config keys of positions and sizes are hidden strings: their stand-ins all read ""
        fields.put("", position);
        AdRequestInfo info = new AdRequestInfo(fields);
        info.setListener(new AdRequestInfo.Listener() {
            public void onLoaded(AdRequestInfo ad) { events.add("loaded"); }
            public void onError(AdRequestInfo ad, String code, String message, String sdkCode, String sdkMessage) { events.add("error"); }
            public void onShown(AdRequestInfo ad) { events.add("shown"); }
            public void onClicked(AdRequestInfo ad) { events.add("clicked"); }
            public void onClosed(AdRequestInfo ad) { events.add("closed"); }
            public void onReward(AdRequestInfo ad) { events.add("reward"); }
        });
        NativeAdData config = new NativeAdData(RuntimeEnvironment.getApplication(), info);
        config.setTitle("title");
        return config;
    }

    /**
     * Writes a 40 by 30 PNG into the cache directory and maps the url to that file in the image
     * cache's memory map, so the view loads it without a network request.
     */
    private String cachedImage(String url) throws Exception {
        File file = new File(activity.getCacheDir(), "native.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCache.getInstance().memoryCache.put(url, file.getAbsolutePath());
        return url;
    }

    /**
     * The view may appear only after work off the main thread finishes. This polls up to 200
     * times, sleeping 10 ms and idling the main looper each time, about two seconds in all. A
     * timeout does not fail here; the lookup that follows does.
     */
    private void waitFor(View parent, int id) throws InterruptedException {
        for (int i = 0; i < 200 && parent.findViewById(id) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void embeddedAdShowsOverTheActivityWithItsImageAndCloses() throws Exception {
        NativeAdData config = ad(7, "embed", "x", "");
        config.setImageUrls(List.of(cachedImage("http://127.0.0.1/native.png")));
        AdRequestInfo info = config.getAdInfo();
        // Stored under id 7 so the test can later check that closeAdById removes it.
        bridge.setNativeData(7, config);

        assertTrue(bridge.openEmbeddedAd(config, new AdDataHolder(activity)));
        AdViewBase view = (AdViewBase) bridge.nativeApi.getBaseNativeViewById(7);
        assertSame(content, view.getParent());
        assertEquals(List.of("shown"), events);
        waitFor(view, R.id.pyu);
        ImageView image = view.findViewById(R.id.pyu);
        // Width 40 matches the bitmap written by cachedImage, so the image came from the cache.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Closing by id detaches the view, reports closed, and drops the ad from the registry, the
        // view map and the bridge's data.
        bridge.closeAdById(7);
        assertNull(view.getParent());
        assertEquals(List.of("shown", "closed"), events);
        assertNull(AdRegistry.getInstance().getAdById(7));
        assertNull(bridge.nativeApi.getBaseNativeViewById(7));
        assertNull(bridge.getNativeDataById(7));
    }

    @Test
    public void positionedNativeViewLaysOutFromItsConfigAndReportsItsPlace() {
        NativeAdData config = ad(9, "native", "x", "100");
        TemplateAdView view = new TemplateAdView(activity, config);
        view.bind(new AdDataHolder(activity));

        assertSame(content, view.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The position 100 becomes the top margin inside the content frame.
        assertEquals(100, params.topMargin);
        assertEquals("100", config.getAdInfo().getValue(""));
        assertNotNull(view.findViewById(R.id.m07));

        view.onClose();
        assertNull(view.getParent());
        assertEquals(List.of("shown", "closed"), events);
    }

    @Test
    public void aNativeViewWithoutItsPlaceReportsAndCloses() {
        // An empty position gives the view no place: it stays unattached and reports an error
        // instead of shown.
        TemplateAdView view = new TemplateAdView(activity, ad(12, "native", "x", ""));
        view.bind(new AdDataHolder(activity));

        assertNull(view.getParent());
        assertEquals(List.of("error"), events);
    }

    @Test
    public void cardViewClosesFromItsCloseButton() {
        NativeAdData config = ad(10, "msg", "x", "120");
        boolean[] closed = new boolean[1];
        NativeAdBannerView view = new NativeAdBannerView(activity, config);
        view.setOnCloseListener(() -> closed[0] = true);
        view.bind(new AdDataHolder(activity));

        assertSame(content, view.getParent());
        // The card's size of 120 sets the view height and the width of the inner m07 view.
        assertEquals(120, view.getLayoutParams().height);
        FrameLayout card = view.findViewById(R.id.n8q);
        assertEquals(120, card.findViewById(R.id.m07).getLayoutParams().width);
        // A second bind on an attached view reports an error and does not show it again.
        view.bind(new AdDataHolder(activity));
        assertEquals(List.of("shown", "error"), events);
        // The card's last child is its close button; clicking it calls the close listener and
        // detaches the view.
        card.getChildAt(card.getChildCount() - 1).performClick();
        assertTrue(closed[0]);
        assertNull(view.getParent());
    }

    @Test
    public void aViewWithoutAnActivityReportsAndCloses() {
        NativeAdData config = ad(11, "msg", "x", "120");
        NativeAdBannerView view = new NativeAdBannerView(activity, config);
        // With no activity the bind reports an error, and the ad is not kept in the registry.
        view.bind(new AdDataHolder(null));
        assertEquals(List.of("error"), events);
        assertNull(AdRegistry.getInstance().getAdById(11));
    }
}
