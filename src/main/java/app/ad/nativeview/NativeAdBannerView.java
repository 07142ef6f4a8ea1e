/*
 * Builds a native ad banner out of views created in code: initViews makes a root frame, a media
 * container and a horizontal logo row, gives them resource ids and registers those ids with a
 * ViewHolder.Builder. applyLayoutParams then sizes and stacks them inside the root, adds a border
 * and a close button, and sizes this view from values in the request. The two media setters fill
 * the container with either a bitmap or a supplied view. The fields are assigned only in
 * initViews, so the other methods depend on it having run first.
 */
package app.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ratio.RatioFrameLayout;
import com.yx.cshcr.mi.R;

import pl.droidsonroids.gif.GifImageView;

import ad.view.overlay.AdViewBase;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.ViewHolder;
import app.asset.core.util.DensityUtil.DensityUtils;
import app.res.strings.codec.table.StringDecoder;
import app.res.strings.codec.table.TextDecoder;

public class NativeAdBannerView extends AdViewBase {
    public FrameLayout rootLayout;
    public RatioFrameLayout mediaContainer;
    public LinearLayout logoLayout;

    public NativeAdBannerView(@NonNull Context context, @NonNull NativeAdData config) {
        super(context, config);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public String getLogTag() {
        return StringDecoder.decode(new byte[]{}, 161);
    }

    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        mediaContainer = new RatioFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // These ids must match the ones given to the builder below, which locates the media and
        // logo views through the root by id.
        rootLayout.setId(R.id.n8q);
        mediaContainer.setId(R.id.m07);
        logoLayout.setId(R.id.qm);

        addView(rootLayout);

        // The root is recorded in the base class's view list as well as being added as a child.
        views.add(rootLayout);

        ViewHolder.Builder builder = new ViewHolder.Builder(rootLayout);
        builder.setMediaViewId(R.id.m07);
        builder.setLogoLayoutId(R.id.qm);
        this.builder = builder;
    }

    @Override
    public boolean applyLayoutParams() {
        // Integer.parseInt throws NumberFormatException if a value is missing or not numeric, so a
        // request lacking any of these four entries fails here before any view is added.
        int width = Integer.parseInt(request.getValue(StringDecoder.decode(new byte[]{}, 237)));
        int marginLeft = Integer.parseInt(request.getValue(StringDecoder.decode(new byte[]{}, 63)));
        int imgHeight = Integer.parseInt(request.getValue(TextDecoder.decode(new byte[]{}, 52)));
        int height = Integer.parseInt(request.getValue(TextDecoder.decode(new byte[]{}, 160)));

        int padding = DensityUtils.dip2px(getContext(), 2);
        int size = DensityUtils.dip2px(getContext(), 15);

        // FrameLayout layoutParams
        FrameLayout.LayoutParams mediaContainerParam = new FrameLayout.LayoutParams(imgHeight, imgHeight * 6 / 5);
        mediaContainerParam.gravity = Gravity.CENTER;
        mediaContainerParam.setMargins(padding, padding, padding, padding);
        rootLayout.addView(mediaContainer, mediaContainerParam);

        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(logoLayout, logoLayoutParams);
        setGGLogo(logoLayout);

        // border
        GifImageView frame = new GifImageView(getContext());
        frame.setScaleType(ImageView.ScaleType.FIT_XY);

        frame.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(frame, new ViewGroup.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        FrameLayout.LayoutParams imageLayoutParams;
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        imageLayoutParams = new FrameLayout.LayoutParams(size, size);
        imageLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        imageLayoutParams.setMargins(padding, padding, padding, padding);
        rootLayout.addView(close, imageLayoutParams);

        close.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Tapping close calls the base class's destroy.
                destroy();
            }
        });

        // The banner itself is imgHeight wide and height tall. The two values read first are used
        // as the left and top margins.
        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(imgHeight, height);
        adViewParams.topMargin = marginLeft;
        adViewParams.leftMargin = width;
        setLayoutParams(adViewParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }
}
