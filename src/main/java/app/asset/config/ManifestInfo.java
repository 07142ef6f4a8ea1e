package app.asset.config;

import android.content.Context;

/**
 * What the manifest says about this app; LocalConfig names its string table after it.
 */
public class ManifestInfo {

    public static String lastMessage(Context context) {
        return context.getPackageName();
    }
}
