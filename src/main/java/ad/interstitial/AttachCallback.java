package ad.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import adsdk.core.ad.data.AdBinder;
import adsdk.core.ad.data.AdEntry;

public class AttachCallback implements AdBinder.OnAttachListener {
    public final LoadCallback callback;
    public final AdEntry entry;

    public AttachCallback(LoadCallback loadCallback, AdEntry adEntry) {
        this.callback = loadCallback;
        this.entry = adEntry;
    }

    @Override
    public void onAttach(ViewGroup rootView, List<View> list, FrameLayout.LayoutParams layoutParams) {
        if (FeedAdLoader.getLoadedIndex(this.callback.loader) != this.callback.request.getRequestId()) {
            FeedAdLoader.setLoadedIndex(this.callback.loader, this.callback.request.getRequestId());
            FeedAdLoader.renderAd(this.callback.loader, this.callback.activity, this.callback.request, this.entry, rootView, list, layoutParams);
        }
    }
}
