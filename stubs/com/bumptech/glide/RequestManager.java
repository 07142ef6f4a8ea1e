/*
 * Stand-in for Glide's RequestManager (AAR only): asBitmap() only.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;

public final class RequestManager {

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }
}
