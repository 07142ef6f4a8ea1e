package app.dispatch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.nativeproxy.AdRequestInfo;
import app.asset.core.util.DensityUtil.ViewHelper;

/**
 * The payload of a loaded native or template ad: the SDK's ad, its material (texts, logo, images or a
 * video view) and the view it renders into. A renderer lays it out through bindView.
 */
public class NativeAdData implements LoadedAd {

    /** What the SDK's video view reports of its playback. */
    public interface VideoListener {
        void onVideoAdComplete();

        void onVideoError(int code, String message);

        void onVideoLoad();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdStartPlay();
    }

    private final AdRequestInfo adInfo;
    private Object ad;
    private Bitmap logo;
    private Bitmap imageBitmap;
    private String title;
    private String subtitle;
    private String buttonText;
    private String iconUrl;
    private String label;
    private List<String> imageUrls = new ArrayList<>();
    private View videoView;
    private ViewGroup adView;
    private VideoListener videoListener;
    private LayoutCallback layoutCallback;
    private OnAttachListener attachListener;

    public NativeAdData(Context context, AdRequestInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public AdRequestInfo getAdInfo() {
        return adInfo;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
    }

    /** The first image of the ad, or "". */
    public String getImageUrl() {
        return imageUrls.isEmpty() ? "" : imageUrls.get(0);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void cacheBitmap(Bitmap bitmap) {
        this.imageBitmap = bitmap;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public View getVideoView() {
        return videoView;
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void setOnAttachListener(OnAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    /** The view the SDK renders this ad into; a renderer puts it in the laid-out root. */
    public void attach(ViewGroup view) {
        this.adView = view;
    }

    /** Called by the renderer once the ad's views are laid out: the manager registers them with the SDK. */
    public void bindView(ViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        View root = holder.getView();
        if (adView != null && adView != root && root instanceof ViewGroup) {
            ViewHelper.removeView(adView);
            ((ViewGroup) root).addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (layoutCallback != null) {
            layoutCallback.onLayout(holder, clickViews, params);
        }
        if (attachListener != null && root instanceof ViewGroup) {
            attachListener.onAttach((ViewGroup) root, clickViews, params);
        }
    }

    public void destroy() {
        ViewHelper.removeView(adView);
        adView = null;
        imageBitmap = null;
        layoutCallback = null;
        attachListener = null;
    }
}
