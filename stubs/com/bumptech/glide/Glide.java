/*
 * Stand-in for Glide (com.github.bumptech.glide, served only as an AAR): with(Context) only.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
