/*
 * Loads and shows full-screen template ads through MMAdTemplate, keeping per-request state in two
 * SparseArrays keyed by the request id. A load is posted to the main thread, inflates a layout
 * from the splash controller's activity and hands that layout's inner container to loadTemplate.
 * On success, the first returned ad is wrapped in a NativeAdData, stored in adItems and given
 * dismiss and layout callbacks. When onLayout fires, the slot layout may be stretched, the
 * holder's view is recorded in containers, and showAd takes the stored ad out of adItems and shows
 * it. Dismissal, load errors and explicit removal clear containers entries, and pendingId stops
 * one request from being shown twice in a row.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.yx.cshcr.mi.R;

import java.util.List;

import ads.core.splash.SplashAdController;
import app.asset.config.Logger;
import app.asset.config.MainThreadRunner;
import app.asset.core.util.DensityUtil.ViewHelper;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.ads.nativead.data.AdRegistry;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.LoadedAd;
import app.dispatch.ui.ViewHolder;
import ad.res.text.codec.decoder.StringDecoder;
import ad.res.text.codec.decoder.StringDecoder2;

public class TemplateAdController {

    /**
     * Loaded but not yet shown ads, keyed by request id; entries are added in onTemplateAdLoaded
     * and removed when showAd takes them or when cleanupAd runs.
     */
    public SparseArray<NativeAdData> adItems = new SparseArray<>();
    /**
     * Views of ads that have been laid out, keyed by request id; filled by the layout callback and
     * emptied by removeAd, the dismiss listener and cleanupAd.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Id of the request last passed on to showAd. It starts at -2, so the first onLayout goes
     * through unless that request's id is itself -2.
     */
    public int pendingId = -2;
    /**
     * Reassigned from SplashAdController on every load, not only once.
     */
    public Activity activity;

    /**
     * 加载模板广告
     */
    public void requestAdOnMainThread(final AdRequestInfo info) {
        // loadAdInternal inflates views and builds the ad object, so the load always runs through
        // MainThreadRunner instead of on the caller's thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAdInternal(info);
            }
        });
    }

    public final void loadAdInternal(final AdRequestInfo info) {
        activity = SplashAdController.getInstance().getActivity();
        // With no activity there is nothing to inflate into, so the request is reported through
        // info.report and the load stops.
        if (activity == null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 125));
            info.report(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 88), "", "");
            return;
        }
        String finalAdId = StringDecoder.decode(new byte[]{}, 245) + info.getAdId();
        Logger.debug(StringDecoder.decode(new byte[]{}, 160), finalAdId);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The inflated root is never attached anywhere; only its child gyi is passed on, and the
        // SDK renders the template into it.
        View container = inflater.inflate(R.layout.mi_template_msg, null, false);
        ViewGroup contentContainer = container.findViewById(R.id.gyi);
        loadTemplate(activity, info, contentContainer);
    }

    public void removeAdInternal(AdRequestInfo info) {
        removeAd(info);
    }

    // 横屏判断逻辑
    public final boolean isLandscape(AdRequestInfo info) {
        String placement = info.getPlacement();
        int configOrientation = SplashAdController.getInstance().getActivity().getResources().getConfiguration().orientation;
        return placement.contains(StringDecoder.decode(new byte[]{}, 80)) && configOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void loadTemplate(Activity activity, final AdRequestInfo adInfo, final ViewGroup container) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 201));
        MMAdTemplate templateAd = new MMAdTemplate(activity, adInfo.getAdId());
        // onCreate is called right after construction and before load.
        templateAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for a single ad with a 1080 by 1920 portrait image size, and puts one pixel of
        // padding on each side of the container.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // onLoaded is reported before the list is checked. An empty or null result
                // therefore counts as loaded first and is then reported as a failure in the else
                // branch.
                adInfo.onLoaded();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd ad = list.get(0);
                    NativeAdData item = new NativeAdData(SplashAdController.getInstance().getApplication(), adInfo);
                    // The logo resource is decoded and then copied into a mutable RGB_565 bitmap.
                    item.setLogo(BitmapFactory.decodeResource(SplashAdController.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    item.setAd(ad);
                    item.setTitle(StringDecoder2.decode(new byte[]{}, 102));
                    item.attach(container);
                    // The item is stored before the layout callback is set and the source
                    // attached, so showAd can find it by id once onLayout runs.
                    adItems.put(adInfo.getId(), item);
                    setCloseCallback(adInfo, ad);
                    setupLoadCallback(adInfo, item);
                    adInfo.attachSource(item);
                    String finalAdId = StringDecoder2.decode(new byte[]{}, 30) + adInfo.getId();
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 149), finalAdId);
                } else {
                    Logger.info(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 134));
                    adInfo.report(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 50), "", "");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 95) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 13) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 226) + mmAdError.errorMessage;
                Logger.info(StringDecoder.decode(new byte[]{}, 28), errorMsg);
                adInfo.report(StringDecoder.decode(new byte[]{}, 56), "", String.valueOf(mmAdError.errorCode), StringDecoder2.decode(new byte[]{}, 206) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 253) + mmAdError.errorMessage);
                // No item was stored for a failed load, so only a container recorded under this
                // request id is detached and forgotten.
                removeAdItem(TemplateAdController.this, adInfo);
            }
        });
    }

    /**
     * On dismiss, the recorded container entry is dropped and the SDK ad is destroyed. The view is
     * not detached here; removeAd does that.
     */
    public final void setCloseCallback(final AdRequestInfo info, final MMTemplateAd templateAd) {
        info.setOnDismissListener(new AdRequestInfo.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (info != null) {
                    containers.remove(info.getId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    /**
     * Detaches the recorded container from its parent through ViewHelper, then forgets it. A null
     * info does nothing.
     */
    public final void removeAd(AdRequestInfo info) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 171));
        if (info != null) {
            ViewGroup container = containers.get(info.getId());
            ViewHelper.removeView(container);
            containers.remove(info.getId());
        }
    }

    public final void showAd(final AdRequestInfo info, ViewGroup container) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 122));
        NativeAdData item = adItems.get(info.getId());
        // The entry is taken out of adItems before showing, so a given loaded ad can be handed to
        // the SDK only once.
        adItems.remove(info.getId());
        MMTemplateAd templateAd = (MMTemplateAd) item.getAd();
        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 32));
                info.onClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 216));
                // The slot's layout is removed from AdRegistry and onClosed is reported on the
                // main thread, in that order.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRegistry.getInstance().removeLayout(info.getSlotId());
                        info.onClosed();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 97));
            }

            @Override
            public void onAdShow() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 211));
            }

            @Override
            public void onAdRenderFailed() {
                Logger.info(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 52));
                // A render failure is only logged and reported through info.report.
                info.report(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 180), "", "");
            }

            @Override
            public void onError(MMAdError error) {
                // Joins the SDK's error code, external error code and message into one log line.
                // The report carries the error code separately.
                String errorMsg = StringDecoder.decode(new byte[]{}, 142) + error.errorCode + StringDecoder.decode(new byte[]{}, 182) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 195) + error.errorMessage;
                Logger.info(StringDecoder2.decode(new byte[]{}, 244), errorMsg);
                info.report(StringDecoder2.decode(new byte[]{}, 181), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 36) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 63) + error.errorMessage);
            }
        });
    }

    /**
     * Stretches the slot's registered FrameLayout to MATCH_PARENT in both dimensions unless the
     * slot id equals a fixed name or isLandscape is true. For example, a different slot in
     * portrait becomes full screen.
     */
    public final void fitAdLayout(AdRequestInfo info) {
        String slotName = info.getSlotId();
        if (!StringDecoder2.decode(new byte[]{}, 131).equals(slotName) && !isLandscape(info)) {
            FrameLayout layout = AdRegistry.getInstance().findLayout(slotName);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(params);
        }
    }

    public final void setupLoadCallback(final AdRequestInfo info, NativeAdData ad) {
        ad.setLayoutCallback(new LoadedAd.LayoutCallback() {
            @Override
            public void onLayout(ViewHolder holder, List<View> views, FrameLayout.LayoutParams params) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 242));
                // Guards against repeated onLayout calls. If request 5 lays out twice, the first
                // call sets pendingId to 5 and shows the ad, and the second is skipped. A later
                // request with a different id passes again.
                if (pendingId != info.getId()) {
                    fitAdLayoutStatic(TemplateAdController.this, info);
                    pendingId = info.getId();
                    // The holder's view is recorded so that removeAd can later detach it.
                    ViewGroup container = (ViewGroup) holder.getView();
                    containers.put(info.getId(), container);
                    prepareAd(TemplateAdController.this, info, container);
                }
            }
        });
    }

    /**
     * Drops both map entries for the request; any exception, such as a null info, is swallowed.
     */
    public void cleanupAd(AdRequestInfo info) {
        try {
            int adId = info.getId();
            adItems.remove(adId);
            containers.remove(adId);
        } catch (Exception e) {
        }
    }

    public void onAdEvent(AdRequestInfo info, AdDataHolder data) {
    }

    public boolean allowAll(String... params) {
        // Returns true whatever arguments are passed, including none.
        return true;
    }

    /**
     * The static helpers from here to the end forward to the matching instance members of the
     * given controller, so anonymous callbacks and outside code can reach them.
     */
    public static void removeAdItem(TemplateAdController controller, AdRequestInfo adInfo) {
        controller.removeAd(adInfo);
    }

    public static int getPendingId(TemplateAdController controller) {
        return controller.pendingId;
    }

    public static void fitAdLayoutStatic(TemplateAdController controller, AdRequestInfo info) {
        controller.fitAdLayout(info);
    }

    public static SparseArray getContainers(TemplateAdController controller) {
        return controller.containers;
    }

    public static SparseArray getAds(TemplateAdController controller) {
        return controller.adItems;
    }

    public static void prepareAd(TemplateAdController controller, AdRequestInfo info, ViewGroup container) {
        controller.showAd(info, container);
    }

    public static void bindCloseCallback(TemplateAdController controller, AdRequestInfo info, MMTemplateAd templateAd) {
        controller.setCloseCallback(info, templateAd);
    }

    public static void requestAdFor(TemplateAdController controller, AdRequestInfo info) {
        controller.loadAdInternal(info);
    }

    /**
     * Returns the value it has just stored.
     */
    public static int setPendingId(TemplateAdController controller, int pendingId) {
        controller.pendingId = pendingId;
        return pendingId;
    }

    public static void bindLoadCallback(TemplateAdController controller, AdRequestInfo info, NativeAdData ad) {
        controller.setupLoadCallback(info, ad);
    }
}
