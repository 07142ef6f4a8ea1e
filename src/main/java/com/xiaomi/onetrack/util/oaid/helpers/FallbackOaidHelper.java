/*
 * Opens a MediaDrm session for one fixed scheme, reads its device unique id and returns a hex
 * digest of it through HashUtils.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.media.MediaDrm;

import com.xiaomi.onetrack.hash.HashUtils;

import java.util.UUID;

/** Last OAID source: a digest of the device's DRM id, "" where no DRM is there. */
public class FallbackOaidHelper {
    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    public String getOaid(Context context) {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE);
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return id == null ? "" : HashUtils.bytesToHexDigest(id);
        } catch (Throwable e) {
            return "";
        } finally {
            // The finally block releases the DRM session on every path, including after the
            // return.
            if (drm != null) {
                drm.release();
            }
        }
    }
}
