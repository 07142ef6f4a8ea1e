/*
 * Builds a full-screen, title-less dialog from a layout resource looked up by name. The layout
 * holds a content container, an image placed above it, a close button and two action buttons. The
 * constructor runs initViews, which finds the views by resource name, moves one of two sections
 * depending on a stored layout mode, and wires click handlers that forward to the listener fields.
 * It then sizes the content and image for landscape or portrait from the display metrics. The
 * setters can be called afterwards; the cancel and confirm setters also show or hide their
 * buttons, so they need the views found in initViews.
 */
package app.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.asset.core.util.DensityUtil.DensityUtils;
import app.asset.config.FileLogger;
import app.asset.config.Logger;
import app.support.text.codec.decoder.StringDecoder;
import app.support.text.codec.decoder.StringDecoder2;

public class BottomActionDialog extends Dialog {

    /**
     * The listener fields are read at click time, not captured, so a setter called after
     * construction still takes effect; each click handler skips its call while its field is null.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener neutralListener = null;
    /**
     * The view fields stay null until initViews inflates its layout, and stay null when
     * findViewById finds no view with the resolved id.
     */
    public ImageView closeButton;
    public LinearLayout firstSection;
    public LinearLayout secondSection;
    public View neutralButton;
    public View cancelButton;
    public ImageView bottomImage;
    public LinearLayout contentContainer;

    /**
     * layoutMode picks which section is placed below another; the two ids are kept in fields so
     * the layout rules can refer to them.
     */
    public int layoutMode,firstSectionId,secondSectionId;
    /**
     * Views are built during construction, so the setters below depend on the lookups done there.
     */
    public BottomActionDialog(Context context) {
        super(context);
        initViews(context);

    }

    /**
     * 初始化视图、布局和各组件的监听
     */
    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[] {}, 32), StringDecoder.decode(new byte[] {}, 27), context.getPackageName());
        layoutMode = FileLogger.getInt(
                StringDecoder.decode(new byte[] {}, 178), StringDecoder2.decode(new byte[] {}, 178), 0);
        // Everything after this depends on the inflated layout; when layoutId is -1, none of the
        // views, listeners or window settings below are applied.
        if (layoutId != -1) {
            // Inflated without a parent, so the root's own layout params give way to the
            // FrameLayout params passed to setContentView.
            RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int contentId = context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[] {}, 245), StringDecoder2.decode(new byte[] {}, 206), context.getPackageName());
            int bottomImageId = context.getResources().getIdentifier(
                    StringDecoder2.decode(new byte[] {}, 101), StringDecoder2.decode(new byte[] {}, 208), context.getPackageName());
            bottomImage = mainView.findViewById(bottomImageId);
            contentContainer = mainView.findViewById(contentId);
            neutralButton = mainView.findViewById(context.getResources().getIdentifier(
                    StringDecoder2.decode(new byte[] {}, 120), StringDecoder.decode(new byte[] {}, 49), context.getPackageName()));
            cancelButton = mainView.findViewById(context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[] {}, 86), StringDecoder2.decode(new byte[] {}, 67), context.getPackageName()));
            closeButton = mainView.findViewById(context.getResources().getIdentifier(
                    StringDecoder2.decode(new byte[] {}, 62), StringDecoder2.decode(new byte[] {}, 4), context.getPackageName()));

            firstSectionId = getContext().getResources().getIdentifier(
                    StringDecoder.decode(new byte[] {}, 86), StringDecoder.decode(new byte[] {}, 117), getContext().getPackageName());
            secondSectionId = getContext().getResources().getIdentifier(
                    StringDecoder2.decode(new byte[] {}, 131), StringDecoder2.decode(new byte[] {}, 188), getContext().getPackageName());

            // secondSection is looked up by firstSectionId and firstSection by secondSectionId. So
            // in mode 0 the view moved is the one with secondSectionId, placed below the view with
            // firstSectionId.
            secondSection = mainView.findViewById(firstSectionId);
            firstSection = mainView.findViewById(secondSectionId);
            // Only modes 0 and 1 are handled; any other value leaves both sections with their
            // inflated params.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The new params replace the inflated ones entirely, so only full width, wrap
                // height, the BELOW rule and a 20dp top gap apply.
                sectionParams.addRule(RelativeLayout.BELOW, firstSectionId);
                sectionParams.topMargin = DensityUtils.dipToPx(context, 20);
                firstSection.setLayoutParams(sectionParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Mode 1 mirrors mode 0 for secondSection, anchoring it below the view with
                // secondSectionId.
                sectionParams.addRule(RelativeLayout.BELOW, secondSectionId);
                sectionParams.topMargin = DensityUtils.dipToPx(context, 20);
                secondSection.setLayoutParams(sectionParams);
            }
            // The close button forwards to neutralListener and then always dismisses; the 300 ms
            // alpha fade from 0 to 1 starts just before dismiss runs.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator setanim = ObjectAnimator.ofFloat(view,
                            View.ALPHA, new float[] { 0f, 1 });
                    setanim.setDuration(300);
                    setanim.start();
                    if (neutralListener != null) {
                        neutralListener.onClick(view);

                    }
                    dismiss();
                }
            });

            // The neutralButton view forwards to confirmListener, and setConfirmListener controls
            // its visibility.
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);

                    }
                }
            });
            // Clicking cancel does not dismiss the dialog here; any dismissal has to come from
            // cancelListener.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (cancelListener != null) {
                        cancelListener.onClick(view);

                    }
                }
            });
            // getWindow is already usable before setContentView, so display metrics can be read
            // here to size the views before the content is attached.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int imageHeight = DensityUtils.dipToPx(context, 60);
            int viewHeight = DensityUtils.dipToPx(context, 340);

            Logger.info(
                    StringDecoder.decode(new byte[] {}, 186), StringDecoder2.decode(new byte[] {}, 179)
                            + viewHeight
                            + StringDecoder2.decode(new byte[] {}, 152)
                            + screenWidth
                            + StringDecoder.decode(new byte[] {}, 238) + screenHeight);

            // 横屏时内容区域的大小受屏幕高度限制
            if (screenWidth > screenHeight) {
                // Landscape caps the content size at the screen height. For example, with
                // viewHeight 1020 px and screenHeight 900 px, contentWidth is 900; with
                // imageHeight 180 px, contentHeight is 720.
                int contentWidth = viewHeight > screenHeight ? screenHeight : viewHeight;
                int contentHeight = contentWidth - imageHeight;
                // The container is contentHeight wide and 10dp shorter than that, centred, with a
                // bottom margin of minus imageHeight.
                RelativeLayout.LayoutParams content_params = new RelativeLayout.LayoutParams(contentHeight, contentHeight -DensityUtils.dipToPx(context, 10));
                content_params.bottomMargin = -1 * imageHeight;
                content_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentContainer.setLayoutParams(content_params);
                Logger.info(
                        StringDecoder2.decode(new byte[] {}, 49), StringDecoder.decode(new byte[] {}, 196)
                                + contentWidth);
                Logger.info(
                        StringDecoder.decode(new byte[] {}, 106), StringDecoder.decode(new byte[] {}, 171)
                                + imageHeight);
                int imageMargin = DensityUtils.dipToPx(context, 70);
                RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
                        contentWidth - imageMargin * 2, imageHeight);
                // With the ABOVE rule, the negative bottom margin pulls the image down over the
                // top edge of the content container.
                imageparams.bottomMargin = DensityUtils.dipToPx(context, -34);
                imageparams.topMargin = DensityUtils.dipToPx(context, 10);
                imageparams.addRule(RelativeLayout.ABOVE, contentId);
                imageparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomImage.setLayoutParams(imageparams);

                int closeWidth = DensityUtils.dipToPx(context, 40);
                RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(
                        closeWidth, closeWidth);
                // The close button is repositioned only in landscape, to the right of the image;
                // in portrait it keeps its inflated params.
                closeparams.addRule(RelativeLayout.RIGHT_OF, bottomImageId);
                closeparams.leftMargin = DensityUtils.dipToPx(context, 10);
                closeparams.topMargin = DensityUtils.dipToPx(context, 18);
                closeButton.setLayoutParams(closeparams);

            } else {
                // Portrait keeps the full 340dp height and fills the width minus 30dp on each
                // side.
                int screenMargin = DensityUtils.dipToPx(context, 30);
                RelativeLayout.LayoutParams content_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);

                content_params.rightMargin = screenMargin;
                content_params.leftMargin = screenMargin;
                content_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentContainer.setLayoutParams(content_params);
                int imageMargin = DensityUtils.dipToPx(context, 70);
                RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                imageparams.rightMargin = imageMargin;
                imageparams.leftMargin = imageMargin;
                // The image spans the width minus 70dp per side and overlaps the container by
                // 22dp.
                imageparams.bottomMargin = DensityUtils.dipToPx(context, -22);
                imageparams.addRule(RelativeLayout.ABOVE, contentId);
                imageparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bottomImage.setLayoutParams(imageparams);
            }

            // This must run before setContentView, because Android rejects window feature requests
            // once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置内容区域的布局
            setContentView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            //设置window属性


            Window window = this.getWindow();
            if (window != null) {
                // Clearing FLAG_DIM_BEHIND and setting a zero dim amount both keep the screen
                // behind undimmed. The transparent background and zero decor padding let the
                // MATCH_PARENT layout cover the whole window.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // 去掉Dialog默认的padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        }
    }

    /**
     * Only stores the listener, which the close button reads on click; no visibility changes here.
     */
    public void setNeutralListener(View.OnClickListener l) {

        neutralListener = l;
    }

    public void setCancelListener(View.OnClickListener l) {

        // A null listener hides the cancel button with GONE, freeing its space. This needs
        // cancelButton from initViews; if it is null, this throws NullPointerException.
        cancelButton.setVisibility(l == null ? View.GONE : View.VISIBLE);
        cancelListener = l;
    }

    public void setConfirmListener(View.OnClickListener l) {

        // Passing null hides the neutralButton view, which is the button that calls
        // confirmListener.
        neutralButton.setVisibility(l == null ? View.GONE : View.VISIBLE);
        confirmListener = l;
    }

}
