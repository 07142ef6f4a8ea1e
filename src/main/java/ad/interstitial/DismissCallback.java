package ad.interstitial;

import ad.nativeproxy.AdRequestInfo;

public class DismissCallback implements AdRequestInfo.OnDismissListener {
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
