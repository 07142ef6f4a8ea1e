package com.landeno.privacyview;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/**
 * Resource ids looked up by name in the app's package; ids, layouts and colours as ResourceUtils finds them.
 */
public class ResourceUtil extends ResourceUtils {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
