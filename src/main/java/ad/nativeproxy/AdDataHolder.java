package ad.nativeproxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.nativead.data.AdRegistry;
import app.asset.core.util.DensityUtil.ViewHelper;

/**
 * Where a shown ad goes: the Activity, and its content frame that the named ad containers are laid over.
 */
public class AdDataHolder {

    private final Activity activity;

    public AdDataHolder(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Lays a container over the content with its own layout params and keeps it under the name. */
    public void addView(View view, String name) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewHelper.removeView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        content.addView(view, params);
        if (view instanceof FrameLayout) {
            AdRegistry.getInstance().putLayout(name, (FrameLayout) view);
        }
    }

    /** Lays a container over the whole content and keeps it under the name. */
    public void bindContainer(FrameLayout container, String name) {
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(container, name);
    }
}
