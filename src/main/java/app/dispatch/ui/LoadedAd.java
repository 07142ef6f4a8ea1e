package app.dispatch.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.nativeproxy.AdRequestInfo;

/**
 * A loaded ad as the renderer sees it: its request, and the callbacks a manager sets to hear when the
 * renderer lays the ad's views out.
 */
public interface LoadedAd {

    AdRequestInfo getAdInfo();

    interface LayoutCallback {
        void onLayout(ViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    interface OnAttachListener {
        void onAttach(ViewGroup root, List<View> clickViews, FrameLayout.LayoutParams params);
    }
}
