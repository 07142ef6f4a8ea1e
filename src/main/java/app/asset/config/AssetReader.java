package app.asset.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Smallest version of the asset check with the member the stats code calls.
 */
public final class AssetReader {

    private AssetReader() {
    }

    public static boolean exists(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
