package ad.interstitial;

import ad.nativeproxy.AdInfo2;

public class DismissCallback implements AdInfo2.OnDismissListener {
    public final LoadCallback callback;

    public DismissCallback(LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void onDismiss() {
        LoadCallback loadCallback = this.callback;
        loadCallback.loader.onAdBound(loadCallback.request);
    }
}
