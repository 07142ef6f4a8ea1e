package ad.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.LoadedAd;
import app.dispatch.ui.ViewHolder;

public class AttachViewCallback implements LoadedAd.LayoutCallback {
    public final LoadCallback callback;
    public final NativeAdData entry;

    public AttachViewCallback(LoadCallback loadCallback, NativeAdData adEntry) {
        this.callback = loadCallback;
        this.entry = adEntry;
    }

    @Override
    public void onLayout(ViewHolder viewHolder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // Shares the loader's loadedIndex with AttachCallback, so whichever of the two fires first
        // for a request id renders it and the other is skipped.
        if (FeedAdLoader.getLoadedIndex(this.callback.loader) != this.callback.request.getId()) {
            FeedAdLoader.setLoadedIndex(this.callback.loader, this.callback.request.getId());
            // The cast throws ClassCastException if the holder's view is not a ViewGroup.
            FeedAdLoader.renderAd(this.callback.loader, this.callback.activity, this.callback.request, this.entry, (ViewGroup) viewHolder.getView(), list, layoutParams);
        }
    }
}
