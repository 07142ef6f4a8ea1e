/*
 * Tests ImageCache loading and the BitmapLoader path that fills a NativeAdData with its image.
 * cached() writes a 30×20 PNG into the cache directory and maps a URL to its path in the memory
 * cache, so loads resolve from disk without any network. Results come back asynchronously through
 * the shared LoadCallback into one-element arrays, so tests poll with idleUntil, which also drains
 * the main looper. computeSampleSize is tested directly with fixed dimensions.
 */
package app.cache.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import ad.nativeproxy.AdRequestInfo;
import ads.core.splash.SplashAdController;
import app.bitmap.loader.BitmapLoader;
import app.dispatch.ui.NativeAdData;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /**
     * One-element arrays let the anonymous callback store results for the test to read. JUnit
     * creates a new instance for each test, so both arrays start out null.
     */
    private final Bitmap[] loaded = new Bitmap[1];
    private final String[] error = new String[1];

    private final ImageCache.LoadCallback callback = new ImageCache.LoadCallback() {
        @Override
        public void onSuccess(String source, Bitmap bitmap) {
            loaded[0] = bitmap;
        }

        @Override
        public void onError(String source, String msg) {
            error[0] = msg;
        }
    };

    private String cached(String url) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Mapping the URL straight to the file path makes a load read this file instead of
        // fetching the URL.
        ImageCache.getInstance().memoryCache.put(url, file.getAbsolutePath());
        return url;
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 10 ms, about 2 s. Each round sleeps so worker threads can
        // progress, then idles the main looper so callbacks posted there run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cachedImageLoadsFromItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageCache.getInstance().load(context, cached("http://127.0.0.1/ad.png"), callback);
        idleUntil(() -> loaded[0] != null);

        assertEquals(30, loaded[0].getWidth());
        assertEquals(20, loaded[0].getHeight());
        assertNull(error[0]);
    }

    @Test
    public void adImageIsLoadedIntoItsMaterialAndItsSizeReported() throws Exception {
        SplashAdController.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
        HashMap<String, String> fields = new HashMap<>();
        AdRequestInfo info = new AdRequestInfo(fields);
        NativeAdData material = new NativeAdData(RuntimeEnvironment.getApplication(), info);
        material.setImageUrls(List.of(cached("http://127.0.0.1/material.png")));
        info.attachSource(material);

        BitmapLoader.loadBitmapInfo(info);
        idleUntil(() -> material.getImageBitmap() != null);
        assertEquals(30, material.getImageBitmap().getWidth());
        // the size keys are hidden strings whose stand-ins are both "": the height is written last
        assertEquals("20", info.getValue(""));

        // Request info with no attached material is expected to end in STATE_FAILED instead of
        // loading anything.
        AdRequestInfo orphan = new AdRequestInfo(new HashMap<>());
        BitmapLoader.loadBitmapInfo(orphan);
        assertEquals(AdRequestInfo.STATE_FAILED, orphan.getState());
    }

    @Test
    public void sourceThatIsNoWebAddressIsReportedToItsCallback() throws Exception {
        ImageCache.getInstance().load(RuntimeEnvironment.getApplication(), "no web address", callback);
        idleUntil(() -> error[0] != null);
        assertNull(loaded[0]);
        assertNotNull(error[0]);
        // After the error, the callbacks map must no longer hold an entry for the source.
        assertFalse(ImageCache.getInstance().callbacks.containsKey("no web address"));
    }

    @Test
    public void missingCacheEntryIsAnError() {
        ImageCache.getInstance().loadFromMemory("http://127.0.0.1/none.png", callback);
        assertNull(loaded[0]);
        // A memory-cache miss is reported at once with an empty message, so no idling is needed.
        assertEquals("", error[0]);
    }

    @Test
    public void sampleSizeIsAPowerOfTwoUpToEightThenAMultipleOfEight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1024;
        options.outHeight = 1024;
        // Taking the third argument as a pixel budget: 1024 × 1024 = 1048576 pixels. Against
        // 262144 the ratio is 4, so the side factor is 2. Against 70000 it is about 15, giving a
        // side factor of about 3.87, rounded up to 4. Against 4096 it is 256, giving a side factor
        // of 16; past 8 this is rounded up to a multiple of 8, which is 16.
        assertEquals(2, ImageCache.computeSampleSize(options, -1, 64 * 1024 * 4));
        assertEquals(4, ImageCache.computeSampleSize(options, -1, 70000));
        assertEquals(16, ImageCache.computeSampleSize(options, -1, 4096));
    }
}
