/*
 * Two small asset helpers. readAsset delegates to AssetExtractor.readFileContent, and exists tests
 * an asset by opening it and closing it at once.
 */
package app.asset.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    public static String readAsset(String name, Context context) {
        return AssetExtractor.readFileContent(context, name);
    }

    public static boolean exists(String name, Context context) {
        try (InputStream ignored = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
