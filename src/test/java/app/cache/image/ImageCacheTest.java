package app.cache.image;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private final Bitmap[] loaded = new Bitmap[1];
    private final String[] error = new String[1];

    private final ImageCache.ConfigCallback callback = new ImageCache.ConfigCallback() {
        @Override
        public void onSuccess(String source, Bitmap bitmap) {
            loaded[0] = bitmap;
        }

        @Override
        public void onError(String source, String msg) {
            error[0] = msg;
        }
    };

    @Test
    public void cachedImageLoadsFromItsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "http://127.0.0.1/ad.png";
        ImageCache cache = ImageCache.getInstance2();
        cache.memoryCache.put(url, file.getAbsolutePath());

        cache.load(context, url, callback);
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(30, loaded[0].getWidth());
        assertEquals(20, loaded[0].getHeight());
        assertNull(error[0]);
    }

    @Test
    public void missingCacheEntryIsAnError() {
        ImageCache.getInstance2().loadFromMemory("http://127.0.0.1/none.png", callback);
        assertNull(loaded[0]);
        assertEquals("", error[0]);
    }

    @Test
    public void sampleSizeIsAPowerOfTwoUpToEightThenAMultipleOfEight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1024;
        options.outHeight = 1024;
        assertEquals(2, ImageCache.computeSampleSize(options, -1, 64 * 1024 * 4));
        assertEquals(4, ImageCache.computeSampleSize(options, -1, 70000));
        assertEquals(16, ImageCache.computeSampleSize(options, -1, 4096));
    }
}
