package ad.view.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.internal.runtime.text.codec.EncodedMessages;
import ad.internal.runtime.text.codec.EncodedStrings;
import app.asset.config.Logger2;
import ad.sdk.common.util.ui.ShardSource;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdInfo2;
import app.dispatch.ui.AdConfig;
import app.dispatch.ui.ViewHolder;

public abstract class StringDecoder extends FrameLayout implements OrderRepository {
    public AdInfo2 request;
    public List<AdInfo2> requests;
    public AdConfig config;
    public List<AdConfig> configs;
    public ViewHolder.Builder builder;
    public CloseListener closeListener;
    public boolean loaded;
    public List<View> views = new ArrayList<>();
    public Animator animator;
    public Bitmap bitmap;

    public StringDecoder(@NonNull Context context, AdConfig config) {
        this(context, null, config);
    }

    public StringDecoder(@NonNull Context context, @Nullable AttributeSet attrs, AdConfig config) {
        this(context, attrs, 0, config);
    }

    public StringDecoder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdConfig config) {
        super(context, attrs, defStyleAttr);
        this.config = config;
        if (config == null || config.getAdInfo() == null) return;
        this.config = config;
        this.request = config.getAdInfo();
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
            Logger2.info(EncodedStrings.decode(new byte[]{}, 128), EncodedStrings.decode(new byte[]{}, 19));
            return;
        }
        // A view that is already attached elsewhere is not rendered again
        if (getParent() != null) {
            Logger2.info(EncodedStrings.decode(new byte[]{}, 156), EncodedMessages.decode(new byte[]{}, 191) + this);
            request.reportError(EncodedMessages.decode(new byte[]{}, 75), EncodedMessages.decode(new byte[]{}, 162), "", "");
            return;
        }
        render(data);
    }

    public abstract void render(AdDataHolder data);

    @Override
    public void destroy() {
        cleanUp(1);
    }

    public abstract void initViews();

    public abstract void setMediaViewParams(View mediaView);

    public abstract void loadImage(AdDataHolder data, String iconUrl);

    public abstract void setImageViewParams(Bitmap icon);

    public abstract void setAdResources(AdDataHolder data);

    public abstract boolean isLoaded();

    @Override
    public void onClick() {}

    /**
     * Removes the content; with mode 1 it also notifies the close listener,
     * reports the close to the ad and releases the ad and its config.
     */
    public void cleanUp(final int error) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception ignored) {
            Logger2.error(EncodedStrings.decode(new byte[]{}, 215), EncodedStrings.decode(new byte[]{}, 151), ignored);
        }
        try {
            removeAllViews();
            ShardSource.detach(this);
            views.clear();
        } catch (Exception ignored) {
            Logger2.error(EncodedMessages.decode(new byte[]{}, 178), EncodedStrings.decode(new byte[]{}, 128), ignored);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (error == 1) {
            try {
                if (closeListener != null) closeListener.onClose();
                if (request != null) {
                    if (request.getState() != -1) {
                        request.handleClose();
                    } else {
                        AdInfo2.track(request.getTrackingUrls(EncodedMessages.decode(new byte[]{}, 197)), AdInfo2.EventType.CLOSE, request.getExtras());
                        AdInfo2.track(request.getTrackingUrls(EncodedStrings.decode(new byte[]{}, 28)), AdInfo2.EventType.EXIT, request.getExtras());
                        AdInfo2.track(request.getTrackingUrls(EncodedStrings.decode(new byte[]{}, 39)), AdInfo2.EventType.END, request.getExtras());
                    }
                    request.release();
                }
            } catch (Exception ignore) {
                Logger2.error(EncodedMessages.decode(new byte[]{}, 229), EncodedMessages.decode(new byte[]{}, 158), ignore);
            }
            try {
                if (config != null) {
                    config.destroy();
                    config = null;
                }
                closeListener = null;
                builder = null;
                request = null;
            } catch (Exception ignore) {
                Logger2.error(EncodedMessages.decode(new byte[]{}, 215), EncodedStrings.decode(new byte[]{}, 224), ignore);
            }
        }
    }

    public abstract String getLogTag();

    public abstract void setBuilder(ViewHolder viewHolder);
}
