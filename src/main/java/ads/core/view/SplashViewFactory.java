package ads.core.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ads.core.splash.SplashAdController;

/**
 * Makes the backdrop a splash ad is loaded over: the app's icon centred on the current screen.
 */
public class SplashViewFactory {

    private static SplashViewFactory instance;

    public static synchronized SplashViewFactory getInstance() {
        if (instance == null) {
            instance = new SplashViewFactory();
        }
        return instance;
    }

    /** The backdrop for the splash of a slot; null before the app has a context. */
    public View createView(String slotId, boolean removeUrl) {
        Context context = SplashAdController.getInstance().getContext();
        if (context == null) {
            return null;
        }
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        return view;
    }
}
