/*
 * Looks up a system resource by name with getIdentifier and returns its size in pixels.
 */
package app.asset.config;

import android.content.Context;

import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 207),
                StringDecoder2.decode(new byte[]{}, 155));
        int sh = 0;
        // getIdentifier returns 0 when nothing matches, so the method returns 0 instead of
        // throwing.
        if (id > 0) {
            sh = context.getResources().getDimensionPixelSize(id);
        }
        return sh;
    }
}
