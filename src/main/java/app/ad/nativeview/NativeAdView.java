/*
 * Builds and lays out a native ad card inside an AdViewBase. initViews picks a layout by the
 * request's layout style, inflates it, fills the title, subtitle and button text, wires close and
 * click handling, measures the screen orientation and adds the inflated root as its child. The
 * base class then hands over either a bitmap (setImageViewParams) or a media view
 * (setMediaViewParams). Both fill mediaLayout through setupMediaImage, whose handling depends on
 * screenOrientation, so initViews must run first. In landscape a pre-draw listener resizes the
 * media and its container over the first draws. The content frame starts invisible and is revealed
 * after the request's delay, and an animation is started in initViews and restarted in onAdShow.
 */
package app.ad.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ratio.RatioFrameLayout;
import com.dranevia.RippleButton;
import com.yx.cshcr.mi.R;

import java.util.List;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ad.view.overlay.AdViewBase;
import app.dispatch.ui.NativeAdData;
import app.dispatch.ui.ViewHolder;
import app.asset.core.util.DensityUtil.DensityUtils;
import app.cache.image.ImageCache;
import app.asset.config.StatusBarUtils;
import app.asset.config.Logger;
import app.util.crypto.codec.strings.StringDecoder;
import app.util.crypto.codec.strings.StringDecoder2;

/**
 * Fields are public and filled by initViews; several methods dereference rootView, mediaLayout,
 * closeButton and buttonView without null checks, so they assume initViews has already run.
 */
public class NativeAdView extends AdViewBase {

    /**
     * Aspect-ratio container holding the ad image or media view; its ratio is rewritten by
     * setImageViewParams, setupMediaImage and the landscape pre-draw pass.
     */
    public RatioFrameLayout mediaLayout;
    public View rootView;
    /**
     * Layout resource chosen by selectLayout from adStyle and inflated into rootView.
     */
    public int layoutResId;
    /**
     * Layout style read from the request in selectLayout; unmapped values, including 16, 17 and
     * 18, are replaced by 3, so the range checks for 9 to 17 in practice only see 9 to 15.
     */
    public int adStyle;
    /**
     * Hidden by setupCloseButton and shown again after the request's delay in initViews and
     * onAdShow.
     */
    public FrameLayout contentFrame;
    public View closeButton;
    /**
     * Counts passes of the landscape pre-draw listener; reset to 0 when that listener is
     * registered.
     */
    public int layoutMode;
    public TextView titleView;
    public TextView subtitleView;
    public TextView buttonView;
    /**
     * Created in initViews with the logo id given to the view holder builder, and placed at the
     * bottom-right of mediaLayout once media is attached.
     */
    public LinearLayout buttonContainer;
    /**
     * Container whose width the landscape pass sets to the media width plus its padding; it is
     * also the first click view and the target of style 15's entrance animation.
     */
    public View animTarget;
    /**
     * Asked when the close button is tapped; a return of 1 keeps the ad shown, anything else
     * recycles it.
     */
    public ChildViewCloseListener closeListener;
    /**
     * Top margin in pixels taken from the request in applyLayoutParams; 0 leaves the child
     * centred.
     */
    public int topMarginPx;
    /**
     * Set by applyScreenOrientation; it defaults to 0, so setupMediaImage would take the landscape
     * path if it ran before initViews.
     */
    public int screenOrientation;
    /**
     * Display size in pixels measured by applyScreenOrientation; screenHeight is the start offset
     * of style 15's entrance animation.
     */
    public int screenWidth, screenHeight;

    public NativeAdView(@NonNull Context context, @NonNull NativeAdData config) {
        super(context, config);
    }

    /**
     * Used only for style 15 with a media view. It pushes the media 44dp further down on top of
     * its existing margin, lets the m33 block shrink to its content by dropping its weight, and
     * makes the w5p block fill its parent's height. The casts rely on these views sitting in
     * RelativeLayout and LinearLayout parents in that layout.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {
        RelativeLayout.LayoutParams mediaLayoutParam = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        mediaLayoutParam.topMargin = DensityUtils.dp(getContext(), 44) + mediaLayoutParam.topMargin;
        mediaLayout.setLayoutParams(mediaLayoutParam);

        RelativeLayout contentParam = rootView.findViewById(R.id.m33);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) contentParam.getLayoutParams();
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParam.weight = 0;
        contentParam.setLayoutParams(layoutParam);

        RelativeLayout buttonContainerLayout = rootView.findViewById(R.id.w5p);
        LinearLayout.LayoutParams layoutParameter = (LinearLayout.LayoutParams) buttonContainerLayout.getLayoutParams();
        layoutParameter.height = ViewGroup.LayoutParams.MATCH_PARENT;
        buttonContainerLayout.setLayoutParams(layoutParameter);
    }

    /**
     * Returns the cached builder; initViews always stores one, so after it runs this returns that
     * instance, including any icon id it added. The fallback built here maps the same five view
     * ids.
     */
    public ViewHolder.Builder getBuilder() {
        if (this.builder != null) return this.builder;
        ViewHolder.Builder builder = new ViewHolder.Builder(rootView);
        builder.setMediaViewId(R.id.m07);
        builder.setLogoLayoutId(R.id.qm);
        builder.setCallToActionId(R.id.e9o);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.vks);
        this.builder = builder;
        return builder;
    }


    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Returns the base class's click view list, filled by initViews with the animated container,
     * the media, the optional ad signal view and the button.
     */
    public List<View> getClickViewList() {
        return views;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaLayout;
    }

    /**
     * After the base handles the click, styles 19 to 21 enlarge the close button to 25dp,
     * overriding the 11, 15 or 20dp size set by setupCloseButton; any exception is swallowed so
     * this step cannot break the click.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            if (adStyle == 19 || adStyle == 20 || adStyle == 21) {
                int size = DensityUtils.dp(getContext(), 25);
                ViewGroup.LayoutParams laps = closeButton.getLayoutParams();
                laps.width = size;
                laps.height = size;
                closeButton.setLayoutParams(laps);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 190));

            }
        } catch (Exception e) {
        }
    }

    public void setChildViewCloseListener(ChildViewCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Layers the ad bitmap into mediaLayout: backdrop views from setupMediaImage first, then a
     * centred FIT_CENTER image, then the logo container at the bottom-right, so each later view
     * draws over the earlier ones.
     */
    @Override
    public void setImageViewParams(Bitmap imageBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(imageBitmap);
        imageView.setId(R.id.pyu);
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Square images under 150px keep their pixel size instead of filling the frame; e.g. a
        // 100x100 icon is shown at 100x100, while a 100x120 image still fills.
        if (width == height && (width < 150 || height < 150)) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Styles 9 to 17 keep the ratio from their layout; style 15 also gets a framed background
        // with 2dp side and 4dp top and bottom padding.
        if (adStyle >= 9 && adStyle <= 17) {
            if (adStyle == 15) {
                int verticalPadding = DensityUtils.dp(getContext(), 4);
                int horizontalPadding = DensityUtils.dp(getContext(), 2);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.gte);
            }
        } else {
            // Other styles take the bitmap's own ratio, e.g. 1200x628 gives about 1.91; a zero
            // width gives 0 and falls back to 1.6.
            float imgRatio = (float) width / height;
            if (imgRatio == 0) {
                mediaLayout.setRatio(1.60f);
            } else {
                mediaLayout.setRatio(imgRatio);
            }
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 27) + adStyle + StringDecoder.decode(new byte[]{}, 52) + mediaLayout.getRatio());
        // Style 15 gets no backdrop; other styles cache a mutable RGB_565 copy in the ad data and
        // build the backdrop from it, so the shown image and the cached one are separate bitmaps.
        if (adStyle != 15) {
            Bitmap copy = imageBitmap.copy(Bitmap.Config.RGB_565, true);
            config.cacheBitmap(copy);
            setupMediaImage(mediaLayout, copy);
        }
        mediaLayout.addView(imageView, layoutParams);
        // The logo container is added after the image so it draws over the image's bottom-right
        // corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(buttonContainer, lp);
        setGGLogo(buttonContainer);
    }

    /**
     * For a media view the ratio is fixed at 1.6, and the backdrop comes from the bitmap already
     * held in the ad data, or from the image URL when it holds none. Style 15 then shifts its top
     * section down.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.60f);
        Logger.debug(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 161) + 1.60f);
        Bitmap imageBitmap = config.getImageBitmap();
        setupMediaImage(mediaLayout, imageBitmap);
        mediaLayout.addView(mediaView, layoutParams);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(buttonContainer, lp);
        setGGLogo(buttonContainer);
        if (adStyle == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    /**
     * Adds backdrop layers to mediaLayout before the main image or media view is added on top.
     * With a bitmap, the landscape path and portrait styles 9 to 17 add the image plus the hys
     * overlay drawable; other portrait styles add them only when the image is narrower than 5:3 or
     * under 150px on a side, and then force the ratio to 5:3. Without a bitmap it loads the ad's
     * image URL asynchronously, or paints a solid background when there is no URL.
     */
    public final void setupMediaImage(final RatioFrameLayout mediaLayout, Bitmap imageBitmap) {
        if (imageBitmap != null) {
            float width = imageBitmap.getWidth();
            float height = imageBitmap.getHeight();

            // 1 = portrait, 0 = landscape
            if (screenOrientation == 1) {
                if (adStyle >= 9 && adStyle <= 17) {
                    ImageView imageView = createImageView(getContext(), imageBitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mediaLayout.addView(imageView, params);
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.hys);
                    mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else if (width / height < 1.6666666f || width < 150 || height < 150) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 35) + 1.6666666f);
                    mediaLayout.setRatio(1.6666666f);
                    ImageView imageView = createImageView(getContext(), imageBitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.hys);
                    mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                ImageView imageView = createImageView(getContext(), imageBitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(imageView, params);
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.hys);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The placeholder and overlay are added at once so the layer order stays fixed;
                // the bitmap is set into the placeholder when loading finishes.
                final ImageView imageView = createImageView(getContext(), null);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.hys);
                mediaLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(final String imageUrl, final Bitmap image) {
                        // When request has become null by the time the load finishes, the result
                        // is ignored and nothing is cached or drawn.
                        if (request == null) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 147));
                            return;
                        }

                        // A successful load with no bitmap is treated like an error and leaves a
                        // solid background colour instead.
                        if (null == image) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 173));
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 173)));
                            return;
                        }
                        Logger.debug(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 160));
                        // Caches the loaded bitmap in the ad data before showing it in the
                        // placeholder.
                        config.cacheBitmap(image);
                        imageView.setImageBitmap(image);
                    }

                    @Override
                    public void onError(String imageUrl, String errorMsg) {
                        // Same null-request guard as onSuccess; otherwise a failed load leaves a
                        // solid background colour.
                        if (request == null) {
                            Logger.info(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 207));
                            return;
                        }
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 130) + errorMsg);
                        mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 142)));

                    }
                });
            } else {
                // With neither a bitmap nor a URL, the media area only gets a solid colour.
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 176)));
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 44));
    }

    /**
     * Decides orientation from the display's pixel size; landscape needs width strictly greater
     * than height, so a square display counts as portrait. In landscape the media fills the
     * height, the passed params become wrap-width and full-height, and a pre-draw listener fixes
     * the widths once sizes are measured. The params object is the one initViews later uses to add
     * rootView.
     */
    public final void applyScreenOrientation(final RatioFrameLayout mediaLayout, FrameLayout.LayoutParams layoutParams) {
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 82));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;


        if (screenWidth > screenHeight) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 74));
            screenOrientation = 0;
            ViewGroup.LayoutParams params = mediaLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(params);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 176));
            screenOrientation = 1;
        }
        mediaLayout.setScreenOrientation(screenOrientation);
        if (screenOrientation == 0) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            Logger.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 66));
            layoutMode = 0;

            // Styles 2 and 5 let the prb view shrink to its content in landscape; layouts without
            // that view are skipped.
            if (adStyle == 2 || adStyle == 5) {
                final View view = rootView.findViewById(R.id.prb);
                if (view != null) {
                    ViewGroup.LayoutParams laps = view.getLayoutParams();
                    laps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(laps);
                }
            }
            // Once measured, fits the media width to the available height in landscape
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Runs on the first three draws, with layoutMode 0, 1 and 2; on the
                            // third it unregisters itself but still finishes that pass, leaving
                            // layoutMode at 3.
                            if (layoutMode > 1) {
                                mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            ViewGroup.LayoutParams lp = animTarget.getLayoutParams();
                            if (lp != null) {
                                // w is the width the animated container needs: media width plus
                                // its horizontal padding, plus 10dp on each side for styles 9 to
                                // 17.
                                int padLeft = animTarget.getPaddingLeft();
                                int padRight = animTarget.getPaddingRight();
                                int w;
                                if (adStyle >= 9 && adStyle <= 17) {
                                    w = mediaLayout.getWidth() + padLeft + padRight + DensityUtils.dp(getContext(), 10) * 2;
                                } else {
                                    w = mediaLayout.getWidth() + padLeft + padRight;
                                }
                                // top is 90% of the root height and serves as the landscape width
                                // target; e.g. a root height of 1000 gives 900.
                                int top = rootView.getHeight() * 9 / 10;
                                ViewGroup.LayoutParams laps = mediaLayout.getLayoutParams();
                                Logger.debug(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 197) + w + StringDecoder2.decode(new byte[]{}, 16) + mediaLayout.getHeight() + StringDecoder2.decode(new byte[]{}, 64) + mediaLayout.getRatio());

                                Logger.debug(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 124) + w + StringDecoder2.decode(new byte[]{}, 52) + top);
                                // Media narrower than the target is widened: e.g. with top 900 and
                                // no padding, a 600x500 media becomes 900 wide with ratio 1.8, and
                                // the container width becomes 900.
                                if (w < top) {
                                    if (adStyle >= 9 && adStyle <= 17) {
                                        laps.width = top - padLeft - padRight - DensityUtils.dp(getContext(), 10) * 2;
                                    } else {
                                        laps.width = top - padLeft - padRight;
                                    }

                                    Logger.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 171) + laps.width);
                                    mediaLayout.setRatio(laps.width / (float) mediaLayout.getHeight());
                                    mediaLayout.setLayoutParams(laps);
                                    w = top;
                                } else {
                                    // Otherwise a measured ratio more than 1 away from the set
                                    // ratio snaps the width back: e.g. 1500x500 measures 3.0
                                    // against 1.6, so the width becomes 800 and the ratio is
                                    // cleared to 0, which the next pass picks up.
                                    float currentRatio = mediaLayout.getWidth() / (float) mediaLayout.getHeight();
                                    if (mediaLayout.getRatio() != 0 && (currentRatio > mediaLayout.getRatio() + 1f || currentRatio < mediaLayout.getRatio() - 1f)) {
                                        Log.d(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 215) + mediaLayout.getRatio());
                                        laps.width = (int) (mediaLayout.getHeight() * mediaLayout.getRatio());
                                        mediaLayout.setRatio(0);
                                        mediaLayout.setLayoutParams(laps);
                                        if (adStyle >= 9 && adStyle <= 17) {
                                            w = laps.width + padLeft + padRight + DensityUtils.dp(getContext(), 10) * 2;
                                        } else {
                                            w = laps.width + padLeft + padRight;
                                        }
                                    } else if (mediaLayout.getRatio() == 0) {
                                        Log.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 251) + mediaLayout.getRatio());
                                        laps.width = (int) (mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(laps);
                                        Log.d(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 12) + laps.width + StringDecoder.decode(new byte[]{}, 138) + laps.height);
                                        if (adStyle >= 9 && adStyle <= 17) {
                                            w = laps.width + padLeft + padRight + DensityUtils.dp(getContext(), 10) * 2;
                                        } else {
                                            w = laps.width + padLeft + padRight;
                                        }
                                    } else if (mediaLayout.getRatio() == 0) {
                                        Logger.warn(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 2) + mediaLayout.getRatio());
                                        laps.width = (int) (mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(laps);
                                        Logger.warn(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 86) + laps.width + StringDecoder2.decode(new byte[]{}, 29) + laps.height);
                                        if (adStyle >= 9 && adStyle <= 17) {
                                            w = laps.width + padLeft + padRight + DensityUtils.dp(getContext(), 10) * 2;
                                        } else {
                                            w = laps.width + padLeft + padRight;
                                        }
                                    } else if (mediaLayout.getRatio() == 0) {
                                        Logger.warn(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 135) + mediaLayout.getRatio());
                                        laps.width = (int) (mediaLayout.getHeight() * 1.6);
                                        mediaLayout.setRatio(1.6f);
                                        mediaLayout.setLayoutParams(laps);
                                        Logger.warn(StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 56) + laps.width + StringDecoder2.decode(new byte[]{}, 110) + laps.height);
                                        if (adStyle >= 9 && adStyle <= 17) {
                                            w = laps.width + padLeft + padRight + DensityUtils.dp(getContext(), 10) * 2;
                                        } else {
                                            w = laps.width + padLeft + padRight;
                                        }
                                    }
                                }
                                // The container takes the computed width and the full height.
                                lp.width = w;
                                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                animTarget.setLayoutParams(lp);
                            }
                            layoutMode++;
                            // Returning false cancels the current draw so the frame is redrawn
                            // with the new sizes; this happens on each of the three passes.
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Close asks closeListener whether to keep the ad, and the button gets the base class's
     * download listener.
     */
    public final void setupClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    int ret = closeListener.onChildClose(request);
                    // 1 keeps the ad and reports it visible again; any other value, or no listener
                    // at all, recycles the view.
                    if (ret == 1) {
                        NativeAdView.this.onVisibilityChanged(View.VISIBLE);
                    } else {
                        NativeAdView.this.onRecycle();
                    }
                } else {
                    NativeAdView.this.onRecycle();
                }
            }
        });

        setDownloadListener(buttonView);
        // An empty listener makes the whole ad view clickable, so taps outside its children are
        // consumed here instead of reaching views beneath it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sizes this view inside its parent: wrap-content for two ad types, full size otherwise,
     * always centred. A positive top margin from the request moves the single child to the top,
     * centred horizontally. A non-numeric margin value makes Integer.parseInt throw
     * NumberFormatException out of this method. It always returns true.
     */
    @Override
    public boolean applyLayoutParams() {
        FrameLayout.LayoutParams layoutParams;
        String configValue = request.getValue(StringDecoder2.decode(new byte[]{}, 128));
        if (!TextUtils.isEmpty(configValue)) {
            topMarginPx = Integer.parseInt(request.getValue(StringDecoder.decode(new byte[]{}, 252)));
        }

        if (request.getAdType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 194)) || request.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 219))) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;

        // Applies only when rootView is the sole child; the child's params are edited in place
        // without calling setLayoutParams on it.
        if (getChildCount() == 1) {
            if (topMarginPx > 0) {
                View child = getChildAt(0);
                FrameLayout.LayoutParams clap = ((FrameLayout.LayoutParams) child.getLayoutParams());
                clap.gravity = Gravity.CENTER_HORIZONTAL;
                clap.topMargin = topMarginPx;
            }
        }
        this.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public String getLogTag() {
        return StringDecoder.decode(new byte[]{}, 118);
    }

    /**
     * Maps the request's layout style to a layout: 9 and 10, 11 and 12, 13 and 14 share layouts,
     * 19 to 23 reuse style 3's layout and 24 to 26 reuse style 11's. Any other value, such as 16,
     * is reported to the request and treated as style 3. The inflated layout is not attached here;
     * initViews adds it. Two ad types keep the default background, all others get a set colour.
     */
    public final void selectLayout() {
        AdRequestInfo info = request;
        adStyle = info.getLayoutType();
        switch (adStyle) {
            case 1:
                layoutResId = R.layout.v3b;
                break;
            case 2:
                layoutResId = R.layout.lqy;
                break;
            case 3:
                layoutResId = R.layout.j37;
                break;
            case 4:
                layoutResId = R.layout.vmp;
                break;
            case 5:
                layoutResId = R.layout.bpf;
                break;
            case 6:
                layoutResId = R.layout.h3i;
                break;
            case 7:
                layoutResId = R.layout.udn;
                break;
            case 8:
                layoutResId = R.layout.gux;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.mme;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.x_8;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.ek6;
                break;
            case 15:
                layoutResId = R.layout.etv;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.j37;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.x_8;
                break;
            default:
                info.report(StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 134));
                adStyle = 3;
                layoutResId = R.layout.j37;
                break;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!info.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 253)) &&
                !info.getAdType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 69))) {
            this.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 135)));
        }
    }


    /**
     * Repeats the reveal and animation from initViews when the ad is shown: the content frame
     * appears after the request's delay, and the running animator is cancelled before a new one
     * replaces it.
     */
    @Override
    public void onAdShow(AdDataHolder data, String impressionId) {
        super.onAdShow(data, impressionId);
        int delay = getDelay(request);
        if (delay > 0) {
            // A Handler built with no arguments binds to the calling thread's looper, so the
            // delayed reveal runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentFrame != null) contentFrame.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else if (contentFrame != null) contentFrame.setVisibility(View.VISIBLE);
        if (animator != null) animator.cancel();
        // Style 15 animates the container from screenHeight down to 0 over 500ms; other styles
        // pulse the button through 1, 0.8 and 1 on two properties together, repeating forever (-1
        // is ValueAnimator.INFINITE), each cycle lasting 1000ms.
        if (adStyle == 15) {
            View v = rootView.findViewById(R.id.n8q);
            animator = ObjectAnimator.ofFloat(v, StringDecoder.decode(new byte[]{}, 116), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator _animatorSetX = ObjectAnimator.ofFloat(this.buttonView, StringDecoder.decode(new byte[]{}, 113), 1f, 0.8f, 1f);
            ObjectAnimator _animatorSetY = ObjectAnimator.ofFloat(this.buttonView, StringDecoder.decode(new byte[]{}, 65), 1f, 0.8f, 1f);
            _animatorSetX.setRepeatCount(-1);
            _animatorSetY.setRepeatCount(-1);
            set.setDuration(1000);
            set.play(_animatorSetX).with(_animatorSetY);
            animator = set;
            set.start();
        }
    }

    /**
     * Builds the ad card. selectLayout inflates rootView first, since every lookup below reads it.
     * Texts, listeners, close button size, orientation and root params then follow in that order:
     * applyScreenOrientation sets the orientation the alignment margins read, and setupCloseButton
     * hides the content frame just before the delayed reveal.
     */
    @Override
    public void initViews() {
        selectLayout();
        ViewHolder.Builder builder = new ViewHolder.Builder(rootView);
        builder.setMediaViewId(R.id.m07);
        builder.setLogoLayoutId(R.id.qm);
        builder.setCallToActionId(R.id.e9o);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.vks);
        this.builder = builder;

        titleView = rootView.findViewById(R.id.title_text);
        closeButton = rootView.findViewById(R.id.kd);
        contentFrame = rootView.findViewById(R.id.okr);
        mediaLayout = rootView.findViewById(R.id.m07);
        subtitleView = rootView.findViewById(R.id.vks);
        buttonView = rootView.findViewById(R.id.e9o);

        // Layouts without a plain button use a RippleButton; its inner button takes the e9o id so
        // the builder's call-to-action id still matches.
        if (buttonView == null) {
            RippleButton buttonParent = rootView.findViewById(R.id.g0n);
            buttonView = buttonParent.getButtonView();
            buttonView.setId(R.id.e9o);
            buttonParent.setButtonColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 193)));
            buttonParent.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 220)));
        }

        // Holds the ad logo; it is attached to mediaLayout later by setImageViewParams or
        // setMediaViewParams.
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setId(R.id.qm);
        View adsignal = rootView.findViewById(R.id.jt3);
        animTarget = rootView.findViewById(R.id.n8q);
        views.add(animTarget);
        views.add(mediaLayout);
        // Styles 10, 12 and 14 hide the ad signal view and remove the container's top margin;
        // other styles make the signal view clickable too.
        if (adsignal != null) {
            if (adStyle == 10 || adStyle == 12 || adStyle == 14) {
                adsignal.setVisibility(View.GONE);
                RelativeLayout.LayoutParams animTargetLP = (RelativeLayout.LayoutParams) animTarget.getLayoutParams();
                animTargetLP.topMargin = 0;
                animTarget.setLayoutParams(animTargetLP);
            } else {
                views.add(adsignal);
            }
        }

        // Style 15 shows an icon loaded from the ad's image URL; the builder learns its id, and
        // the loaded bitmap is kept in the base class's bitmap field. A failed load leaves the
        // icon view visible but empty.
        if (adStyle == 15) {
            final String ggLogoUrl = config.getImageUrl();
            if (!TextUtils.isEmpty(ggLogoUrl)) {
                final ImageView logoView = rootView.findViewById(R.id.k1l);
                logoView.setVisibility(View.VISIBLE);
                builder.setIconId(R.id.k1l);
                ImageCache.getInstance().load(getContext(), ggLogoUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap image) {
                        if (logoView != null) {
                            bitmap = image;
                            logoView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String imageUrl, String errorMsg) { }
                });
            }
        }

        // Empty title and button text fall back to default strings, while an empty subtitle stays
        // empty.
        String sub = TextUtils.isEmpty(config.getSubtitle()) ? "" : config.getSubtitle();
        String title = TextUtils.isEmpty(config.getTitle()) ? StringDecoder2.decode(new byte[]{}, 78) : config.getTitle();
        String buttonText = TextUtils.isEmpty(config.getButtonText()) ? StringDecoder2.decode(new byte[]{}, 147) : config.getButtonText();

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            builder.setTitleId(R.id.title_text);
        }
        // Styles 3 and 6 join the title and subtitle with a separator; other styles show the
        // subtitle, or the title when the subtitle is empty.
        if (!TextUtils.isEmpty(sub) || !TextUtils.isEmpty(title)) {
            if (adStyle != 3 && adStyle != 6) {
                sub = TextUtils.isEmpty(sub) ? title : sub;
            } else {
                sub = title + StringDecoder.decode(new byte[]{}, 177) + sub;
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(sub);
                builder.setDescriptionId(R.id.vks);
            }
        }
        if (buttonView != null) {
            views.add(buttonView);
            buttonView.setText(buttonText);
            builder.setCallToActionId(buttonView.getId());
        }

        setupClickListeners();

        setupCloseButton();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Must follow the lookups above because it reads rootView and animTarget, and must precede
        // the margin code below, which reads screenOrientation.
        applyScreenOrientation(mediaLayout, layoutParams);

        // Style 15 fills the height below the status bar. Other styles are centred, and in
        // portrait four alignment values add 10dp side margins; any exception, such as a null
        // alignment, is ignored and the margins stay 0.
        if (adStyle == 15) {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;
            if (screenOrientation == 1) {
                try {
                    String textAlign = request.getAlign().toLowerCase();
                    if (TextUtils.equals(textAlign, StringDecoder.decode(new byte[]{}, 71)) || TextUtils.equals(textAlign, StringDecoder2.decode(new byte[]{}, 102)) ||
                            TextUtils.equals(textAlign, StringDecoder.decode(new byte[]{}, 82)) || TextUtils.equals(textAlign, StringDecoder.decode(new byte[]{}, 176))) {
                        int dp = DensityUtils.dp(getContext(), 10);
                        layoutParams.rightMargin = layoutParams.leftMargin = dp;
                    }
                } catch (Exception e) {
                }
            }
        }

        // rootView is added with the params shaped by applyScreenOrientation and the branch above.
        addView(rootView, layoutParams);

        // contentFrame was hidden by setupCloseButton; it reappears after the delay, or at once
        // when the delay is 0 or less.
        int delay = getDelay(request);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentFrame != null) contentFrame.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else if (contentFrame != null) contentFrame.setVisibility(View.VISIBLE);
        if (adStyle == 15) {
            View v = rootView.findViewById(R.id.n8q);
            animator = ObjectAnimator.ofFloat(v, StringDecoder2.decode(new byte[]{}, 48), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator _animatorSetX = ObjectAnimator.ofFloat(this.buttonView, StringDecoder2.decode(new byte[]{}, 125), 1f, 0.8f, 1f);
            ObjectAnimator _animatorSetY = ObjectAnimator.ofFloat(this.buttonView, StringDecoder2.decode(new byte[]{}, 40), 1f, 0.8f, 1f);
            _animatorSetX.setRepeatCount(-1);
            _animatorSetY.setRepeatCount(-1);
            set.setDuration(1000);
            set.play(_animatorSetX).with(_animatorSetY);
            animator = set;
            set.start();
        }
    }

    /**
     * Sets the close button to a fixed square size by style: 19 gives 11dp, 20 and 23 give 15dp,
     * 21 gives 20dp and 22 gives 10dp, while other styles keep the layout's size. With a size set,
     * one alignment value moves the content frame to the right, and exceptions there are printed
     * and ignored. The content frame is always left INVISIBLE, keeping its space, until initViews
     * or onAdShow reveals it.
     */
    public final void setupCloseButton() {
        int imgSize;
        if (adStyle == 19) {
            imgSize = DensityUtils.dp(getContext(), 11);
            Logger.debug(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 94));
        } else if (adStyle == 20 || adStyle == 23) {
            imgSize = DensityUtils.dp(getContext(), 15);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 255));
        } else if (adStyle == 21) {
            imgSize = DensityUtils.dp(getContext(), 20);
            Logger.debug(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 159));
        } else if (adStyle == 22) {
            imgSize = DensityUtils.dp(getContext(), 10);
            Logger.debug(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 121));
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 21));
            imgSize = 0;
        }
        if (imgSize > 0) {
            try {
                ViewGroup.LayoutParams laps = closeButton.getLayoutParams();
                laps.width = imgSize;
                laps.height = imgSize;
                closeButton.setLayoutParams(laps);
                String textAlign = request.getAlign().toLowerCase();
                if (!TextUtils.isEmpty(textAlign) && StringDecoder2.decode(new byte[]{}, 189).equals(textAlign)) {
                    if (contentFrame != null) {
                        LinearLayout.LayoutParams contentLaps = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
                        contentLaps.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (contentFrame != null) contentFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Answers whether a closed ad stays shown: 1 keeps it, anything else recycles it.
     */
    public interface ChildViewCloseListener {
        int onChildClose(AdRequestInfo info);
    }

    /**
     * Only delegates to the base class; setupClickListeners calls it when the ad is closed and not
     * kept.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
    }

    /**
     * Only delegates to the base class; setupClickListeners calls it with VISIBLE when the close
     * listener returns 1.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
    }

}
