/*
 * Base FrameLayout for overlay ads that a subclass lays out and fills. The constructor takes the
 * ad request from the config and lets the subclass build its child views. bind guards against a
 * missing request or an already attached view, then render runs these steps in order: the subclass
 * layout hook, attachment over the holder Activity's content, view binding through the builder,
 * media placement, image placement and the show report. destroy and the close and recycle hooks
 * all run cleanUp(1), which reports the close, releases the request and config, and drops the
 * references, so the view cannot be bound again.
 */
package ad.view.overlay;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.internal.runtime.text.codec.EncodedMessages;
import ad.internal.runtime.text.codec.EncodedStrings;
import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.ViewHelper;
import app.cache.image.ImageCache;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.ViewHolder;

public abstract class AdViewBase extends FrameLayout implements AdView {
    /**
     * Taken from config.getAdInfo() in the constructor. It stays null when the config or its ad
     * info is null, and cleanUp(1) clears it; in either case bind logs and returns.
     */
    public AdRequestInfo request;
    public List<AdRequestInfo> requests;
    public NativeAdData config;
    public List<NativeAdData> configs;
    /**
     * Set by the subclass in initViews; render builds it into the ViewHolder passed to setBuilder.
     */
    public ViewHolder.Builder builder;
    public CloseListener closeListener;
    public boolean loaded;
    /**
     * Filled by the subclass in applyLayoutParams, handed to config.bindView by setBuilder, and
     * emptied by cleanUp.
     */
    public List<View> views = new ArrayList<>();
    /**
     * cleanUp cancels it and drops it.
     */
    public Animator animator;
    public Bitmap bitmap;

    public AdViewBase(@NonNull Context context, NativeAdData config) {
        this(context, null, config);
    }

    public AdViewBase(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData config) {
        this(context, attrs, 0, config);
    }

    public AdViewBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData config) {
        super(context, attrs, defStyleAttr);
        this.config = config;
        // Without a config or ad info, request stays null and initViews is skipped, so the
        // subclass child fields stay unset and a later bind only logs.
        if (config == null || config.getAdInfo() == null) return;
        this.config = config;
        this.request = config.getAdInfo();
        // initViews runs inside the superclass constructor, before subclass field initializers.
        // Any subclass field it sets must have no initializer, or the initializer would overwrite
        // it afterwards.
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }


    @Override
    public void bind(@NonNull AdDataHolder data) {
        if (request == null) {
            Logger.info(EncodedStrings.decode(new byte[]{}, 128), EncodedStrings.decode(new byte[]{}, 19));
            return;
        }
        // A view that is already attached elsewhere is not rendered again
        if (getParent() != null) {
            Logger.info(EncodedStrings.decode(new byte[]{}, 156), EncodedMessages.decode(new byte[]{}, 191) + this);
            // The refusal is also reported on the request before returning, so the attached copy
            // keeps its state.
            request.report(EncodedMessages.decode(new byte[]{}, 75), EncodedMessages.decode(new byte[]{}, 162), "", "");
            return;
        }
        render(data);
    }

    // Lays the view out, puts it over the holder's Activity, places the image and reports the show.
    public void render(AdDataHolder data) {
        // The subclass decides whether the ad can be laid out. On false, destroy runs the full
        // cleanUp(1), which notifies the close listener and releases the request.
        if (!applyLayoutParams()) {
            destroy();
            return;
        }
        // Null data is handled like a holder without an Activity: it is reported under the
        // subclass log tag, then the view is destroyed.
        Activity activity = data == null ? null : data.getActivity();
        if (activity == null) {
            request.report(getLogTag(), "no activity", "", "");
            destroy();
            return;
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
        // With no builder, setBuilder receives null and view binding is skipped.
        setBuilder(builder == null ? null : builder.build());
        if (config.getVideoView() != null) {
            // A View can have only one parent, so the video view is first detached from any
            // earlier one before the subclass adds it.
            ViewHelper.removeView(config.getVideoView());
            setMediaViewParams(config.getVideoView());
        }
        setAdResources(data);
        // The impression id is the request id as text.
        onAdShow(data, String.valueOf(request.getId()));
    }

    // The layout hook of each view: sets its size and place; false if its config does not allow it.
    public abstract boolean applyLayoutParams();

    @Override
    public void destroy() {
        // Mode 1 is the full teardown. Any other mode only clears the content.
        cleanUp(1);
    }

    /**
     * Called from the constructor only when an ad request exists.
     */
    public abstract void initViews();

    public abstract void setMediaViewParams(View mediaView);

    public void loadImage(AdDataHolder data, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // The callbacks check config and request because cleanUp may clear them before the load
        // finishes. A late success is then ignored, and a late error is not reported.
        loadImage(iconUrl, new ImageCache.LoadCallback() {
            @Override
            public void onSuccess(String source, Bitmap image) {
                if (config != null) {
                    config.cacheBitmap(image);
                    setImageViewParams(image);
                }
            }

            @Override
            public void onError(String source, String msg) {
                if (request != null) {
                    request.report(getLogTag(), msg, "", "");
                }
            }
        });
    }

    public void loadImage(String url, ImageCache.LoadCallback callback) {
        // Delegates to the shared ImageCache using this view's context.
        ImageCache.getInstance().load(getContext(), url, callback);
    }

    public String getImageUrl() {
        return config == null ? null : config.getImageUrl();
    }

    public ImageView createImageView(Context context, Bitmap image) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (image != null) {
            imageView.setImageBitmap(image);
        }
        return imageView;
    }

    // Adds the network's ad logo to the logo strip.
    public void setGGLogo(LinearLayout logoLayout) {
        Bitmap logo = config == null ? null : config.getLogo();
        if (logoLayout != null && logo != null) {
            logoLayout.addView(createImageView(getContext(), logo), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // The call-to-action reports the click.
    public void setDownloadListener(TextView ctaView) {
        if (ctaView != null) {
            ctaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is null after cleanUp, so clicks on a torn-down view report
                    // nothing.
                    if (request != null) {
                        request.onClicked();
                    }
                }
            });
        }
    }

    // Milliseconds before the close button shows.
    public int getDelay(AdRequestInfo info) {
        // Reads the "delay" value of the request; a null info gives 0.
        return info == null ? 0 : info.getDelay("delay");
    }

    public void onAdShow(AdDataHolder data, String impressionId) {
        // Sets loaded first, so isLoaded is true even when no request is held.
        loaded = true;
        if (request != null) {
            request.onShown();
        }
    }

    public void onVisibilityChanged(int visibility) {
        setVisibility(visibility);
    }

    /**
     * Recycle and close both end in the full teardown of destroy.
     */
    public void onRecycle() {
        destroy();
    }

    public void onClose() {
        destroy();
    }

    public abstract void setImageViewParams(Bitmap icon);

    // Places the cached image, or loads it.
    public void setAdResources(AdDataHolder data) {
        // config is non-null here because render is only reached with a request, and cleanUp
        // clears config and request together.
        if (config.getImageBitmap() != null) {
            setImageViewParams(config.getImageBitmap());
        } else {
            loadImage(data, getImageUrl());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onClick() {}

    /**
     * Removes the content; with mode 1 it also notifies the close listener,
     * reports the close to the ad and releases the ad and its config.
     */
    public void cleanUp(final int mode) {
        // Each stage has its own try block, so a failure in one still lets the later stages run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception ignored) {
            Logger.error(EncodedStrings.decode(new byte[]{}, 215), EncodedStrings.decode(new byte[]{}, 151), ignored);
        }
        try {
            removeAllViews();
            // Detaches this overlay from the Activity content it joined in render.
            ViewHelper.removeView(this);
            views.clear();
        } catch (Exception ignored) {
            Logger.error(EncodedMessages.decode(new byte[]{}, 178), EncodedStrings.decode(new byte[]{}, 128), ignored);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (mode == 1) {
            try {
                if (closeListener != null) closeListener.onClose();
                if (request != null) {
                    // A request in STATE_FAILED does not get onClosed. Instead its close, exit and
                    // end tracking URLs are fired directly with its extras.
                    if (request.getState() != AdRequestInfo.STATE_FAILED) {
                        request.onClosed();
                    } else {
                        AdRequestInfo.track(request.getTrackingUrls(EncodedMessages.decode(new byte[]{}, 197)), AdRequestInfo.EventType.CLOSE, request.getExtras());
                        AdRequestInfo.track(request.getTrackingUrls(EncodedStrings.decode(new byte[]{}, 28)), AdRequestInfo.EventType.EXIT, request.getExtras());
                        AdRequestInfo.track(request.getTrackingUrls(EncodedStrings.decode(new byte[]{}, 39)), AdRequestInfo.EventType.END, request.getExtras());
                    }
                    // The request is released in both branches.
                    request.release();
                }
            } catch (Exception ignore) {
                Logger.error(EncodedMessages.decode(new byte[]{}, 229), EncodedMessages.decode(new byte[]{}, 158), ignore);
            }
            try {
                // After this the view holds no ad; bind on it logs and returns because request is
                // null.
                if (config != null) {
                    config.destroy();
                    config = null;
                }
                closeListener = null;
                builder = null;
                request = null;
            } catch (Exception ignore) {
                Logger.error(EncodedMessages.decode(new byte[]{}, 215), EncodedStrings.decode(new byte[]{}, 224), ignore);
            }
        }
    }

    public abstract String getLogTag();

    // Hands the laid-out views to the ad, which registers them with the network.
    public void setBuilder(ViewHolder viewHolder) {
        if (viewHolder != null) {
            // The cast requires this view's layout params to be FrameLayout.LayoutParams, which
            // EmbeddedAdView sets in applyLayoutParams before render calls this.
            config.bindView(viewHolder, views, (FrameLayout.LayoutParams) getLayoutParams());
        }
    }
}
