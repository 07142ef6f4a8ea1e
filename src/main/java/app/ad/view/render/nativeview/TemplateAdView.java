/*
 * Builds and places a native ad view whose structure depends on the request's ad type. initViews
 * either creates a plain white FrameLayout holding a ratio media container, or inflates a layout
 * with header, back, close, logo and touch-area views. It then records the media id in a
 * ViewHolder builder, binds the handlers and centres the root in this view. applyLayoutParams runs
 * afterwards: it reads size and position values from the request, picks one of three branches by
 * page type, adjusts children by platform and sets this view's layout params. setImageViewParams
 * and setMediaViewParams put the creative inside mediaView.
 */
package app.ad.view.render.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ratio.RatioFrameLayout;
import com.yx.cshcr.mi.R;

import ads.core.splash.SplashAdController;
import app.asset.config.ScreenSize;
import app.asset.config.AdConfigProvider;
import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.DensityUtils;
import app.ad.core.runtime.style.AdStyleProvider;
import app.bitmap.loader.LayoutWidthHelper;
import ad.view.overlay.AdViewBase;
import app.dispatch.ui.ViewHolder;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

public class TemplateAdView extends AdViewBase {

    public RelativeLayout contentLayout;
    public RatioFrameLayout mediaView;
    public ViewGroup rootView;
    public ImageView headerView;
    public ImageView backButton;
    /**
     * Shown together with the close button. Its touch listener consumes every event it receives.
     */
    public ImageView touchArea;
    public ImageView logoView;
    public ImageView closeButton;
    /**
     * Used only as the log tag for warnings and errors in this class.
     */
    public String adKey = StringDecoder.decode(new byte[]{ }, 143);
    /**
     * Set from the request's ad type in initViews. applyLayoutParams overwrites it in its fallback
     * branch, which changes what onClick compares later.
     */
    public String pageType;

    public TemplateAdView(@NonNull Context context, app.dispatch.ui.NativeAdData config) {
        super(context, config);
    }
    // 关闭按钮
    private void setCloseButtonSize(float dpValue){
        // closeButton exists only in the inflated layout. At 10 dp or less, the button first gets
        // new params copied from its current ones with 22 px top and left margins. A 20 dp call
        // keeps the existing margins.
        if (dpValue <= 10) {
            RelativeLayout.LayoutParams oldLayoutParams = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            oldLayoutParams.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(oldLayoutParams);
        }
        // Both sides are converted from dp against the application context and written into the
        // current params in place. requestLayout makes the new size take effect.
        closeButton.getLayoutParams().width = DensityUtils.dp2px(SplashAdController.getInstance().getApplication(), dpValue);
        closeButton.getLayoutParams().height = DensityUtils.dp2px(SplashAdController.getInstance().getApplication(), dpValue);
        closeButton.requestLayout();
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams layoutParams;

        // The page type chosen here decides the structure. One fixed type gets a plain FrameLayout
        // built in code, and every other type inflates the layout with all of its named children.
        pageType = request.getAdType();

        if (TextUtils.equals(pageType, StringDecoder2.decode(new byte[]{ }, 205)) ) {
            // 创建根布局
            rootView = new FrameLayout(getContext());
            // In this branch contentLayout, headerView, backButton, touchArea, logoView and
            // closeButton all stay null.
            rootView.setBackgroundColor(Color.WHITE);
            // 创建视频
            mediaView = new RatioFrameLayout(getContext());
            rootView.addView(mediaView);

            layoutParams =new  FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );

        }else {
            // Inflated with a null parent, so the root receives its params from addView at the end
            // of this method.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.jsn, null);

            contentLayout = rootView.findViewById(R.id.n8q);
            mediaView = rootView.findViewById(R.id.m07);
            headerView = rootView.findViewById(R.id.kd);
            backButton = rootView.findViewById(R.id.xxo);
            touchArea = rootView.findViewById(R.id.s9_);
            logoView = rootView.findViewById(R.id.is4);
            closeButton = rootView.findViewById(R.id.npq);


            layoutParams =new  FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );

        }
        ViewHolder.Builder builder = new ViewHolder.Builder(rootView);
        builder.setMediaViewId(R.id.m07);
        // Kept in the inherited builder field, carrying the root and the media id R.id.m07.
        this.builder = builder;
        // Each child listener is bound only if its view exists, so in the plain branch only the
        // whole-view click handler is set.
        bindClickListeners();

        // Added to the inherited views list in this order, contentLayout first.
        views.add(contentLayout);
        views.add(mediaView);


        // Both branches use wrap-content params centred in this view; applyLayoutParams later
        // resizes this view, not the root.
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);

    }
    @Override
    public void onClick() {
        // A null or empty platform compares as the empty string. Only one fixed platform, with one
        // fixed page type, grows the close button to 20 dp on click.
        if (TextUtils.equals(!TextUtils.isEmpty(request.getPlatform()) ? request.getPlatform().toLowerCase() : "", StringDecoder.decode(new byte[]{ }, 191))){
            if (StringDecoder2.decode(new byte[]{ }, 159).equals(pageType)) {
                Logger.warn(adKey, StringDecoder.decode(new byte[]{ }, 70));
                setCloseButtonSize(20.0f);
            }
        }
    }

    @Override
    public void setImageViewParams(Bitmap headBitmap) {
        // Wraps the bitmap in a new FIT_CENTER ImageView that spans mediaView's width at
        // wrap-content height, centred.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(headBitmap);

        FrameLayout.LayoutParams imgViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        imgViewParams.gravity = Gravity.CENTER;

        mediaView.addView(imageView, imgViewParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The creative is centred at its own wrap-content size, then LayoutWidthHelper observes
        // its width.
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        mediaViewParams.gravity = Gravity.CENTER;
        this.mediaView.addView(mediaView, mediaViewParams);
        LayoutWidthHelper.observeWidth(mediaView);
    }

    @Override
    public String getLogTag() {
        // Read fresh from the request each time, so it does not reflect a pageType rewritten by
        // applyLayoutParams.
        return request.getAdType();
    }

    /**
     * Returns true once this view's params are set. Returns false after reporting on the request
     * when a value fails to parse, an exception occurs, or the vertical position is rejected as
     * off screen. initViews must have run first, since child views and the root's params are used.
     */
    @Override
    public boolean applyLayoutParams() {
        String adType;
        FrameLayout.LayoutParams layoutParams;
        ScreenSize screenSize = AdConfigProvider.getScreenSize(SplashAdController.getInstance().getTopActivity().getApplication());
        // Two fixed locales start from wrap-content width and all others from match-parent. Each
        // branch below may change or replace these params.
        if (request.getLocale().equalsIgnoreCase(StringDecoder.decode(new byte[]{ }, 13)) || request.getLocale().equalsIgnoreCase(StringDecoder.decode(new byte[]{ }, 213))) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        Logger.debug(adKey, StringDecoder.decode(new byte[]{ }, 241) + request.getSlotId());
        try {
            // All four values must parse as integers. A missing or non-numeric value throws, and
            // the catch at the end reports it and returns false, even for branches that never use
            // the values.
            int width = Integer.parseInt(request.getValue(StringDecoder2.decode(new byte[]{ }, 109)));
            int height = Integer.parseInt(request.getValue(StringDecoder2.decode(new byte[]{ }, 113)));
            int horizontalPosition = Integer.parseInt(request.getValue(StringDecoder.decode(new byte[]{ }, 245)));
            int verticalPosition = Integer.parseInt(request.getValue(StringDecoder.decode(new byte[]{ }, 116)));
            if (!TextUtils.isEmpty(request.getPlatform())) {
                adType = request.getPlatform().toLowerCase();
            } else {
                adType = "";
            }

            // Matches the page type against two fixed names, hash first and then equals, giving
            // branch 0 or 1. Any other page type leaves the branch at -1 and takes the fallback
            // path.
            int branch = -1;
            int hashCode = pageType.hashCode();
            if (hashCode != -1396342996) {
                if (hashCode == -985760068 && pageType.equals(StringDecoder.decode(new byte[]{ }, 221))) {
                    branch = 0;
                }
            } else if (pageType.equals(StringDecoder.decode(new byte[]{ }, 74))) {
                branch = 1;
            }

            if (branch != 0) {
                if (branch != 1) {
                    // The fallback renames the page type to a fixed value, then places the view at
                    // the parsed position and size, adjusting both.
                    pageType = StringDecoder2.decode(new byte[]{ }, 164);

                    // For example, with a 1080 by 1920 screen, vertical position 900 and height
                    // 400: 1300 exceeds 1080, so width becomes 180 and horizontal position (1920 -
                    // 180) / 2 = 870.
                    if (verticalPosition + height > screenSize.getWidth()) {
                        width = screenSize.getWidth() - verticalPosition;
                        horizontalPosition = (screenSize.getHeight() - width) / 2;
                    } else if (verticalPosition > screenSize.getWidth()) {
                        // A rejected position is reported and the method returns false before any
                        // params are applied.
                        request.report(StringDecoder.decode(new byte[]{ }, 160),
                                StringDecoder2.decode(new byte[]{ }, 143), "", "");
                        return false;
                    }
                    // For one platform, a width under 240 dp becomes a square 240 dp on each side.
                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{ }, 230)) && width < DensityUtils.dp2px(SplashAdController.getInstance().getActivity(), 240.0f)) {
                        height = DensityUtils.dp2px(SplashAdController.getInstance().getActivity(), 240.0f);
                        width = height;
                    }
                    // The vertical value becomes the top margin and the horizontal value the left
                    // margin.
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.topMargin = verticalPosition;
                    layoutParams.leftMargin = horizontalPosition;
                    if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{ }, 73))) {
                        // For another platform, the root's own height becomes 90% of the width,
                        // truncated, for example 600 gives 540, and this view takes the same
                        // height.
                        ViewGroup.LayoutParams originalLayout = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        originalLayout.height = (int) (width * 0.9);
                        layoutParams.height = originalLayout.height;
                        rootView.setLayoutParams(originalLayout);
                    }
                    // The adjusted size and position are written back to the request as strings,
                    // so later readers of the request see the final values.
                    request.addParam(StringDecoder2.decode(new byte[]{ }, 155), "" + width);
                    request.addParam(StringDecoder2.decode(new byte[]{ }, 131), "" + height);
                    request.addParam(StringDecoder2.decode(new byte[]{ }, 255), "" + horizontalPosition);
                    request.addParam(StringDecoder.decode(new byte[]{ }, 234), "" + verticalPosition);

                    // Two platforms get a 5 dp padded frame with a background drawable and a
                    // visible back button.
                    if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{ }, 34)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{ }, 32))) {
                        int padding = DensityUtils.dp2px(getContext(), 5.0f);
                        contentLayout.setPadding(padding, padding, padding, padding);
                        contentLayout.setBackgroundResource(R.drawable.l33);
                        backButton.setVisibility(VISIBLE);
                    }
                    ViewGroup.LayoutParams originalLayout = mediaView.getLayoutParams();
                    // Media width is match-parent either way. When the activity is not full
                    // screen, the ratio container is also given ratio 1 and orientation 0.
                    if(!AdConfigProvider.isFullScreen(SplashAdController.getInstance().getActivity())) {
                        originalLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        mediaView.setRatio(1);
                        mediaView.setScreenOrientation(0);
                    }else {
                        originalLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    }

                    mediaView.setLayoutParams(originalLayout);
                }else {
                    // Page type 1 drops the parsed values and spans the parent width at
                    // wrap-content height, centred.
                    layoutParams =new  FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity = Gravity.CENTER;
                }
            } else {
                // Page type 0: this 10 dp padding is used by the three framed platforms below.
                int padding = DensityUtils.dp2px(getContext(), 10.0f);
                Logger.debug(StringDecoder2.decode(new byte[]{ }, 131), StringDecoder2.decode(new byte[]{ }, 156) + request.getLocale());
                // Two fixed locales wrap their height and centre. Every other locale fills the
                // parent height over a fixed background colour.
                if (request.getLocale().equalsIgnoreCase(StringDecoder2.decode(new byte[]{ }, 129)) || request.getLocale().equalsIgnoreCase(StringDecoder2.decode(new byte[]{ }, 15))) {
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                }else {
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{ }, 149)));
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{ }, 44))) {
                    // For one platform the content becomes a square whose side is the screen
                    // height.
                    ViewGroup.LayoutParams originalScale = contentLayout.getLayoutParams();
                    originalScale.width = screenSize.getHeight();
                    originalScale.height = originalScale.width;
                    contentLayout.setLayoutParams(originalScale);
                }
                // 横向展示时
                String type = request.getSystemInfo();
                int orientation = SplashAdController.getInstance().getActivity().getResources().getConfiguration().orientation;
                // Orientation 2 is landscape. With a matching platform and system-info marker, the
                // content is 3/4 of the screen height wide with a 4:3 shape; for example, height
                // 1080 gives 810 by 607 after integer division.
                if ( TextUtils.equals(adType, StringDecoder.decode(new byte[]{ }, 206))  && type.contains(StringDecoder2.decode(new byte[]{ }, 216)) && orientation == 2) {
                    ViewGroup.LayoutParams originalScale = contentLayout.getLayoutParams();
                    originalScale.width = screenSize.getHeight() * 3 / 4;
                    originalScale.height = originalScale.width * 3 / 4;
                    contentLayout.setLayoutParams(originalScale);
                }
                // Three platforms get the 10 dp framed content. AdStyleProvider's style decides
                // whether the back button or the header with its container is made visible.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{ }, 12))
                        || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{ }, 15))
                        || TextUtils.equals(adType, StringDecoder.decode(new byte[]{ }, 94))){
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.l33);
                    if(AdStyleProvider.getInstance().getAdStyle() == 0) {
                        backButton.setVisibility(VISIBLE);
                    }else {
                        rootView.findViewById(R.id.hbo).setVisibility(VISIBLE);
                        headerView.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{ }, 143))) {
                    // 显示关闭按钮，尺寸限制在 10 到 20 之间
                    int closeSize = request.getDelay(StringDecoder2.decode(new byte[]{ }, 157));
                    Logger.warn(adKey,StringDecoder2.decode(new byte[]{ }, 63) + closeSize);
                    // A value of 0 or less keeps all close controls hidden. Otherwise the touch
                    // area, logo and close button appear with the size clamped, so 25 becomes 20
                    // and 4 becomes 10.
                    if (closeSize > 0) {
                        touchArea.setVisibility(VISIBLE);
                        logoView.setVisibility(VISIBLE);
                        closeButton.setVisibility(VISIBLE);
                        if (closeSize >= 20) {
                            closeSize = 20;
                        } else if (closeSize < 10) {
                            closeSize = 10;
                        }
                        setCloseButtonSize(closeSize);
                    }
                }

            }

            // 应用布局参数
            setLayoutParams(layoutParams);

            // Reached only after setLayoutParams, so true always means this view's params were
            // replaced.
            return true;
        } catch (Exception e) {
            // Any exception inside the try, from parsing or from a child view that does not exist
            // in this layout, is reported on the request and logged with the slot id, and false is
            // returned.
            request.report(StringDecoder.decode(new byte[]{ }, 45),
                    StringDecoder.decode(new byte[]{ }, 23), "", "");
            Logger.error(adKey,StringDecoder.decode(new byte[]{ }, 64) + request.getSlotId() + StringDecoder.decode(new byte[]{ }, 207), e);
            return false;
        }
    }


    /**
     * 绑定所有点击监听器
     */
    public final void bindClickListeners() {
        // The header, back and close buttons all end in onClose. Each one is bound only if the
        // inflated layout supplied it.
        if (headerView != null) {
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }
        // 返回按钮点击事件
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }
        if (touchArea != null){
            touchArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch event, so views beneath the touch area
                    // receive nothing. The touch is only logged.
                    Logger.warn(adKey, StringDecoder2.decode(new byte[]{ }, 15));
                    return true;
                }
            });
        }
        // 关闭按钮点击事件
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.warn(adKey,StringDecoder2.decode(new byte[]{ }, 41));
                    onClose();
                }
            });
        }
        // 整个广告区域点击事件
        setOnClickListener(new OnClickListener() {
            // This handler does nothing, but setting a listener makes the view clickable, so taps
            // on the ad area stop at this view.
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    public void onClose() {
        // Every close path above reaches AdViewBase.onClose through this override.
        super.onClose();
    }
}
