/*
 * Builds a two-entry string map and hands it to the shared PluginSlots.eventListener, when one is
 * set. The map holds the package name and a 1 or 0 flag taken from CacheCleaner.isAdPackage.
 */
package app.asset.config;

import android.content.Context;

import app.core.sdk.internal.core.PluginSlots;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import java.util.HashMap;

public class AdPlugin {

    public static void reportAd(Context context, String pkgName) {
        // The flag is computed before the listener check, so isAdPackage runs even when no
        // listener is set and nothing is sent.
        boolean isAD = CacheCleaner.isAdPackage(pkgName);
        if (PluginSlots.eventListener != null) {
            HashMap<String, String> map = new HashMap();
            map.put(StringDecoder.decode(new byte[0], 159), pkgName);
            map.put(StringDecoder2.decode(new byte[0], 98), "" + (isAD ? 1 : 0));
            PluginSlots.eventListener.onEvent(context, StringDecoder2.decode(new byte[0], 5), map);
        }

    }
}
