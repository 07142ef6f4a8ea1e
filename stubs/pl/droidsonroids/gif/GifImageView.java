/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif, served only as an AAR): an ImageView;
 * a GIF set as its background shows through the platform's drawable decoder (first frame).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
