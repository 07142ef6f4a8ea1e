/*
 * Keeps per-id tables of loaded native ad data and of the views showing them, picks a view class
 * for an ad from its ad type and placement, and clears both tables when a view closes.
 * dispatchNativeAd looks up the loaded ad in the registry, builds a view, and 200 ms later on
 * BackgroundThread calls show. show attaches a close listener, stores the view under the ad's id
 * and binds it to a data holder. The close paths find a stored view by id or slot and call destroy
 * on it, while the close listener removes the view and data entries for that id, or clears the
 * splash field when the id is -1.
 */
package nativeads.embedded;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adhost.AdActivity;

import java.util.List;

import ads.core.splash.SplashAdController;
import app.asset.config.Logger;
import app.asset.config.BackgroundThread;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.ads.nativead.data.AdRegistry;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.LoadedAd;
import ad.view.overlay.AdView;
import ad.view.overlay.CloseListener;
import app.ad.nativeview.NativeAdBannerView;
import app.ad.nativeview.NativeAdView;
import app.ad.view.render.nativeview.TemplateAdView;
import app.ad.core.render.nativeview.EmbeddedAdView;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

public class NativeAdManager {
    public String TAG = StringDecoder2.decode(new byte[]{}, 108);
    /**
     * Keyed by ad id; putNativeData never overwrites, so the first data stored for an id stays
     * until removeNativeData clears it.
     */
    private SparseArray<LoadedAd> nativeDataArray = new SparseArray<>();
    /**
     * Keyed by ad id; filled by show through putBaseNativeView, which does overwrite, and cleared
     * by the close listener.
     */
    private SparseArray<AdView> nativeViewArray = new SparseArray<>();
    /**
     * The single splash view; ads with id -1 are never stored in nativeViewArray because negative
     * ids are skipped, so this field is the only reference the close listener can clear.
     */
    private NativeAdView nativeSplashView;

    private AdView getMsgViewByOpentype(Context context, final List<AdRequestInfo> list, final List<NativeAdData> list2) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getPlacement().equals(StringDecoder.decode(new byte[]{}, 2))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Works in two steps: the placement is turned into a type code 0 to 5, then the code picks the
     * view class. Unknown placements and type 5 return null, as does style 27 when neither size
     * test passes.
     */
    private AdView getMsgViewByOpentype(Context context, AdRequestInfo adInfo, NativeAdData adConfig) {
        AdView adView = null;
        String placement = adInfo.getPlacement();
        int style = adInfo.getStyle();

        // Map the placement to a view type
        int type;
        // Matching by hash and then by equals means a placement with a colliding hash but
        // different text still falls to -1.
        switch (placement.hashCode()) {
            case -1396342996:
                type = placement.equals(StringDecoder2.decode(new byte[]{}, 198)) ? 2 : -1;
                break;
            case -985760068:
                type = placement.equals(StringDecoder2.decode(new byte[]{}, 203)) ? 3 : -1;
                break;
            case -895866265:
                type = placement.equals(StringDecoder.decode(new byte[]{}, 15)) ? 4 : -1;
                break;
            case 108417:
                type = placement.equals(StringDecoder2.decode(new byte[]{}, 207)) ? 1 : -1;
                break;
            case 3226745:
                type = placement.equals(StringDecoder.decode(new byte[]{}, 40)) ? 0 : -1;
                break;
            case 112202875:
                type = placement.equals(StringDecoder2.decode(new byte[]{}, 18)) ? 5 : -1;
                break;
            default:
                type = -1;
                break;
        }

        // Codes 0 and 1 give TemplateAdView and NativeAdBannerView; codes 2, 3 and 4 give
        // NativeAdView.
        switch (type) {
            case 0:
                adView = new TemplateAdView(context, adConfig);
                break;
            case 2:
                // Style 5, styles 6 to 8 and every other style all build the same NativeAdView
                // here.
                if (style == 5) {
                    adView = new NativeAdView(context, adConfig);
                } else if (style > 5 && style < 9) {
                    adView = new NativeAdView(context, adConfig);
                } else {
                    adView = new NativeAdView(context, adConfig);
                }
                break;
            case 3:
                switch (style) {
                    case 16:
                    case 17:
                    case 18:
                        adView = new NativeAdView(context, adConfig);
                        break;
                    case 27:
                        // The key groups related ads in the registry. Example: a non-empty key
                        // shared by two ads builds a view, as does any count below two, but three
                        // ads sharing it leave adView null, which dispatchNativeAd treats as
                        // failure.
                        String key = adInfo.getValue(StringDecoder.decode(new byte[]{}, 33));
                        List<AdRequestInfo> adsForKey = AdRegistry.getInstance().getAdsByKey(key);
                        if (!TextUtils.isEmpty(key) && adsForKey.size() == 2) {
                            adView = new NativeAdView(context, adConfig);
                        } else if (adsForKey != null && adsForKey.size() < 2) {
                            adView = new NativeAdView(context, adConfig);
                        }
                        break;
                    default:
                        adView = new NativeAdView(context, adConfig);
                        break;
                }
                break;
            case 1:
                adView = new NativeAdBannerView(context, adConfig);
                break;
            case 4:
                adView = new NativeAdView(context, adConfig);
                break;
            case 5:
                // The context passed in by dispatchNativeAd is the Application, and starting an
                // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. No view is
                // returned for this type.
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 164), adInfo.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }

        return adView;
    }

    /**
     * Negative ids and ids already present are ignored; data that is not a LoadedAd throws
     * ClassCastException.
     */
    public void putNativeData(int id, Object data) {
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (LoadedAd) data);
        }
    }

    /**
     * Negative or unknown ids both yield null.
     */
    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * Logs the size before and after removal. An absent id is only logged, which also covers
     * negative ids because SparseArray.get returns null for them.
     */
    public void removeNativeData(int id) {
        Logger.info(TAG, StringDecoder.decode(new byte[]{}, 96));
        if (nativeDataArray.get(id) != null) {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 98) + id + StringDecoder2.decode(new byte[]{}, 232) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 153) + nativeDataArray.size());
        } else {
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 18) + id);
        }
    }

    /**
     * A view already stored under this id is replaced without being destroyed.
     */
    public void putBaseNativeView(int id, AdView adView) {
        if (id >= 0) {
            this.nativeViewArray.put(id, adView);
        }
    }

    public AdView getBaseNativeViewById(int id) {
        if (id >= 0) {
            return this.nativeViewArray.get(id);
        }
        return null;
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            this.nativeViewArray.remove(id);
        }
    }

    /**
     * Only event type 1 does anything: it forwards a click to the view stored for adId. Other
     * types, unknown ids and obj are ignored.
     */
    public void eventCallBack(int adId, int eventType, Object obj) {
        AdView adView = nativeViewArray.get(adId);
        if (eventType == 1 && adView != null) {
            adView.onClick();
        }
    }

    /**
     * Unlike dispatchNativeAd, this shows the view at once. Any Throwable, such as a
     * ClassCastException when adRequest is not NativeAdData, is printed and reported as false.
     */
    public boolean openEmbeddedAd(LoadedAd adRequest, AdDataHolder dataHolder) {
        try {
            AdRequestInfo adInfo = adRequest.getAdInfo();
            NativeAdData config = (NativeAdData) adRequest;
            EmbeddedAdView adView = new EmbeddedAdView(SplashAdController.getInstance().getApplication(), config);
            show(adInfo, dataHolder, adView);
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Recycling the old splash view first keeps at most one held. The data holder always comes
     * from the registry.
     */
    public void showNatSplash(LoadedAd adRequest) {
        if (this.nativeSplashView != null) {
            this.nativeSplashView.onRecycle();
        }
        AdRequestInfo adInfo = adRequest.getAdInfo();
        this.nativeSplashView = new NativeAdView(SplashAdController.getInstance().getApplication(), (NativeAdData) adRequest);
        show(adInfo, AdRegistry.getInstance().getAdDataHolder(adInfo), this.nativeSplashView);
    }

    /**
     * The close listener is attached before the view is stored and bound. A null dataHolder falls
     * back to the registry's holder for the same ad.
     */
    private void show(final AdRequestInfo adInfo, AdDataHolder dataHolder, AdView adView) {
        adView.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Id -1 marks the splash path, whose view was never stored by id.
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adInfo.getId(), adView);
        if (dataHolder != null) {
            adView.bind(dataHolder);
        } else {
            adView.bind(AdRegistry.getInstance().getAdDataHolder(adInfo));
        }
    }

    /**
     * Returns true once a view is scheduled, or for the one null-view placement in branch 2. It
     * returns false when the registry has no ad, the ad type is unknown or no view could be built.
     * The last two cases record a reason as a param on adInfo and drop the stored data for the id.
     */
    public boolean dispatchNativeAd(final AdRequestInfo adInfo, final AdDataHolder dataHolder) {
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 96) + adInfo.getId());
        String adType = adInfo.getAdType();
        LoadedAd ad = AdRegistry.getInstance().findAd(adInfo);

        Application application = SplashAdController.getInstance().getApplication();
        // Casting null is legal in Java, so a missing ad still reaches the null check below.
        NativeAdData adConfig = (NativeAdData) ad;
        String adKey = adInfo.getAdKey();
        if (ad == null) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 1));
            return false;
        }
        int branch = -1;
        // Branch 0 depends on placement, branch 1 always builds NativeAdView, branch 2 goes
        // through getMsgViewByOpentype, and any other ad type stays -1.
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 96))) {
                    branch = 1;
                    break;
                }
                break;
            case 108417:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 143))) {
                    branch = 2;
                    break;
                }
                break;
            case 115328330:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 68))) {
                    branch = 0;
                    break;
                }
                break;
        }
        AdView view;
        switch (branch) {
            case 0:
                String placement = adInfo.getPlacement();
                // Only the matching placement uses getMsgViewByOpentype. Others get a
                // TemplateAdView, with one value copied under a new param name before it and a
                // fixed param added after it.
                boolean isEquals = placement.equals(StringDecoder2.decode(new byte[]{}, 99));

                if (!isEquals) {
                    adInfo.addParam(StringDecoder.decode(new byte[]{}, 156), adInfo.getValue(StringDecoder2.decode(new byte[]{}, 215)));
                    view = new TemplateAdView(application, adConfig);
                    adInfo.addParam(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 87));
                } else {
                    view = getMsgViewByOpentype(application, adInfo, adConfig);
                }
                break;
            case 1:
                view = new NativeAdView(application, adConfig);
                break;
            case 2:
                view = getMsgViewByOpentype(application, adInfo, adConfig);
                // For this one placement a null view counts as handled, and the stored data is
                // kept.
                if (view == null && StringDecoder.decode(new byte[]{}, 141).equals(adInfo.getPlacement())) {
                    return true;
                }
                break;
            default:
                adInfo.addParam(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 87) + adKey);
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 235) + adKey);
                removeNativeData(adInfo.getId());
                return false;
        }
        if (view == null) {
            adInfo.addParam(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 44));
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 207));
            removeNativeData(adInfo.getId());
            return false;
        }
        final AdView finalView = view;
        // The view enters nativeViewArray only when show runs, so closeNativeAdById within these
        // 200 ms finds nothing to destroy.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(adInfo, dataHolder, finalView);
            }
        }, 200);
        return true;
    }

    /**
     * Scans stored data in key order and destroys at most one view: the first whose slot id
     * matches and whose view is stored. Any exception, such as a NullPointerException from a null
     * entry, is logged and ends the scan.
     */
    public void closeNativeAD(String slotID) {
        try {
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                LoadedAd adRequest = this.nativeDataArray.valueAt(i);
                AdRequestInfo adInfo = adRequest.getAdInfo();
                Logger.info(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 31) + adInfo.getSlotId());
                if (TextUtils.equals(adInfo.getSlotId(), slotID) && this.nativeViewArray.get(adInfo.getId()) != null) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 98) + adInfo.getId());
                    closeNativeAdById(adInfo.getId());
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 173), e);
        }
    }

    /**
     * Only destroys the view; the table entries are not removed here.
     */
    public void closeNativeAdById(int id) {
        AdView baseNativeViewById = getBaseNativeViewById(id);
        if (baseNativeViewById != null) {
            baseNativeViewById.destroy();
        }
    }

    /**
     * Marks the registry's entry closed, then destroys the stored view if there is one. It returns
     * false whether or not anything closed.
     */
    public boolean closeEmbeddedAd(AdRequestInfo info) {
        AdRequestInfo adById = AdRegistry.getInstance().getAdById(info.getId());
        if (adById != null) {
            adById.onClosed();
            AdView baseNativeViewById = nativeViewArray.get(info.getId());
            if (baseNativeViewById != null) {
                baseNativeViewById.destroy();
            }
        }
        return false;
    }
}
