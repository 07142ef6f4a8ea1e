/*
 * Draws a centered button with two ripples that grow and fade behind it and three dots that move
 * and fade, all sized from the view's exact measured size. Every constructor ends in the
 * three-argument one, which creates and stacks the child views. onMeasure waits until both
 * dimensions are known, derives the button size, and calls startAnimations. That method lays out
 * the children and starts every looping AnimatorSet collected in animators. onDetachedFromWindow
 * cancels and clears those sets and resets sizeInitialized, so the next measure pass rebuilds
 * them.
 */
package com.dranevia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RoundImageView;
import com.yx.cshcr.mi.R;

import java.util.ArrayList;
import java.util.List;

import app.common.text.crypto.strings.StringDecoder;
import app.asset.core.util.DensityUtil.DensityUtils;

public class RippleButton extends RelativeLayout {
    private TextView buttonText;
    private RoundImageView innerRipple;

    private RoundImageView outerRipple;

    private RoundImageView buttonCircle;
    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    /**
     * Holds every looping set built for the current size; startAnimations and placeDot fill it,
     * and detaching empties it so sets from an older size are never restarted.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * Makes onMeasure build animations once per attachment; measure runs many times, and without
     * this flag each pass would add and start another group of sets.
     */
    private boolean sizeInitialized;

    public RippleButton(Context context) {
        this(context, null);
    }

    /**
     * Centers the view with the given size and rounds it to half its height
     *
     * @param imageView view to size
     * @param width     width
     * @param height    height
     */
    private void applyCircleSize(RoundImageView imageView, int width, int height) {
        // The cast holds because each child was added with addView on this RelativeLayout, which
        // gives it RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        imageView.setRadius(height / 2);
    }

    /**
     * Scales the ripple up while fading it out
     *
     * @param imageView    image view
     * @param delay        delay to start the scaling animation
     * @param width        ripple width
     * @param height       ripple height
     * @return animator set
     */
    private AnimatorSet createRippleAnimator(RoundImageView imageView, long delay, int width, int height) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Ripples grow by the same number of pixels in both directions: with a view height of 90
        // and a button of 240x60, delta = 30*2/3 = 20, so scaleX = 260/240 ≈ 1.083 and scaleY =
        // 80/60 ≈ 1.333.
        int delta = (measuredHeight - height) * 2 / 3;
        float scaleX = (width + delta) * 1f / width;
        float scaleY = (height + delta) * 1f / height;

        // Three keyframes spread evenly over the duration put two thirds of the growth at the
        // midpoint, e.g. 1.0, 1.222, 1.333 for the vertical scale above; the property name comes
        // from StringDecoder.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(new byte[]{}, 107),
                1.0f, 1f + (scaleX - 1f) * 2 / 3, scaleX);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(new byte[]{}, 63),
                1.0f, 1f + (scaleY - 1f) * 2 / 3, scaleY);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(new byte[]{}, 188),
                1.0f, 0.7f, 0f);

        // Repeats are set on each child because AnimatorSet has no repeat count of its own; the
        // set's start delay therefore applies only before the first cycle, keeping the outer
        // ripple 1000 ms behind the inner one on every loop.
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The set's duration overrides each child's, so each cycle lasts 2000 ms.
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        return animatorSet;

    }

    /**
     * Places a dot at the right side and registers its animation
     *
     * @param dot          dot
     * @param delay        delay
     * @param buttonWidth  button width
     * @param buttonHeight button height
     */
    private void placeDot(ImageView dot, long delay, int buttonWidth, int buttonHeight) {
        // Gap in pixels, converted from 10 density-independent units.
        int margin = DensityUtils.toPx(getContext(), 10f);

        //dot size
        int dotWidth = buttonHeight / 5;

        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotWidth, dotWidth);
        // With a view width of 300, a button width of 240 and a button height of 60: offset =
        // (300-120)/2 = 90, and rightMargin = 90-15 = 75; the dot is 12 px square.
        int offset = (measuredWidth - buttonWidth / 2) / 2;
        dotParams.rightMargin = offset - buttonHeight / 4;
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dotParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dot.setLayoutParams(dotParams);

        // Travel distance for that example with a 10 px margin: 75 - (300-240)/2 - 10 = 35.
        AnimatorSet animator = createDotAnimator(dot, delay, dotParams.rightMargin - (measuredWidth - buttonWidth) / 2 - margin);
        // Only registered here; startAnimations starts it together with the other sets.
        animators.add(animator);
    }

    /**
     * Moves the dot horizontally while fading it in and out
     *
     * @param imageView image view
     * @param delay delay
     * @param distance horizontal distance travelled
     * @return animator set
     */
    private AnimatorSet createDotAnimator(View imageView, long delay, int distance) {
        AnimatorSet animatorSet = new AnimatorSet();
        // For a distance d, the first 35 keyframes advance in steps of 29d/1050, so x[34] ≈
        // 0.939d, about 32.9 for d = 35.
        float preXMove = distance * 1f / 30;
        float preXMove2 = 29f * preXMove / 35f;
        float x[] = new float[40];
        for (int i = 0; i < 35; i++) {
            x[i] = preXMove2 * i;
        }

        float preXMove3 = preXMove / 5f;
        int step = 1;
        // The last five keyframes step by d/150 from d - d/30, so x[35] = 0.973d and x[39] lands
        // exactly on d.
        for (int i = 35; i < 40; i++) {
            x[i] = distance - preXMove + preXMove3 * step;
            step++;
        }

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(new byte[]{}, 115), x);

        // Forty values, matching the forty position keyframes: fade in over the first ten steps,
        // hold at 1.0, then drop by 1/24 per step to 0, so the dot is invisible when the cycle
        // restarts.
        float alphas[] = new float[]{0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f,
                0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f,
                0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f};
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, StringDecoder.decode(new byte[]{}, 174), alphas);

        translationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(translationXAnimator).with(alphaAnimator);

        return animatorSet;
    }

    private void initViews() {
        innerRipple = new RoundImageView(getContext());
        outerRipple = new RoundImageView(getContext());
        buttonCircle = new RoundImageView(getContext());
        buttonText = new TextView(getContext());
        dotOne = new ImageView(getContext());
        dotTwo = new ImageView(getContext());
        dotThree = new ImageView(getContext());

        // Adding order sets drawing order: ripples under the button circle, text over it, dots on
        // top.
        addView(innerRipple);
        addView(outerRipple);
        addView(buttonCircle);
        addView(buttonText);
        addView(dotOne);
        addView(dotTwo);
        addView(dotThree);

        buttonText.setBackgroundColor(Color.TRANSPARENT);
        buttonText.setId(R.id.ripple_button_text);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        buttonText.setTextColor(Color.WHITE);
        // Size is given in raw pixels, converted from 9 density-independent units, so the
        // conversion is not applied twice.
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPx(getContext(), 9f));
    }

    private void startAnimations(int buttonWidth, int buttonHeight) {
        applyCircleSize(buttonCircle, buttonWidth, buttonHeight);
        // Ripples start at exactly the button's size, so a scale of 1.0 hides them behind the
        // circle.
        applyCircleSize(innerRipple, buttonWidth, buttonHeight);
        AnimatorSet innerAnimator = createRippleAnimator(innerRipple, 0, buttonWidth, buttonHeight);
        animators.add(innerAnimator);

        applyCircleSize(outerRipple, buttonWidth, buttonHeight);
        AnimatorSet outerAnimator = createRippleAnimator(outerRipple, 1000, buttonWidth, buttonHeight);
        animators.add(outerAnimator);

        // The text covers the whole button area and centers its label inside it.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) buttonText.getLayoutParams();
        textParams.height = buttonHeight;
        textParams.width = buttonWidth;
        textParams.addRule(CENTER_IN_PARENT);
        buttonText.setLayoutParams(textParams);

        dotOne.setImageResource(R.drawable.ripple_dot);
        dotTwo.setImageResource(R.drawable.ripple_dot);
        dotThree.setImageResource(R.drawable.ripple_dot);

        placeDot(dotOne, 0, buttonWidth, buttonHeight);
        // Delays of 0, 400 and 800 ms stagger the three dots within each 2000 ms cycle.
        placeDot(dotTwo, 400, buttonWidth, buttonHeight);
        placeDot(dotThree, 800, buttonWidth, buttonHeight);

        /*
        Starts the animations
         */
        for (AnimatorSet animator : animators) {
            // Runs only after every set has been registered, so all start in the same call.
            animator.start();
        }
    }

    /**
     * Gives callers the label view, for example to set its text or click handling.
     */
    public TextView getButtonView() {
        return buttonText;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            for (AnimatorSet animatorSet : animators) {
                animatorSet.cancel();
            }
            animators.clear();
            sizeInitialized = false;
            // Marks this view for measuring again, so onMeasure rebuilds and starts the animations
            // after the view is attached again.
            forceLayout();
        } catch (Exception e) {
        }

    }

    /**
     * Last exact size seen; kept after detaching and reused if a later pass is not exact.
     */
    private int measuredWidth;
    private int measuredHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only exact specs are stored; with other modes the fields keep their earlier values, and
        // while either one is still 0 no animation starts.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        if (!sizeInitialized && measuredWidth > 0 && measuredHeight > 0) {
            sizeInitialized = true;
            //normal button diameter
            int buttonHeight = 2 * measuredHeight / 3;
            //button width
            int buttonWidth = buttonHeight * 5;
            //limit the button width
            int allowedWidth = measuredWidth * 4 / 5;
            // Caps the button width at four fifths of the view: with a height of 90 and a width of
            // 300, the button is 60 high and 300 wide, capped to 240.
            if (buttonWidth > allowedWidth) {
                buttonWidth = allowedWidth;
            }
            startAnimations(buttonWidth, buttonHeight);
        }
    }

    public void setButtonColor(int buttonColor) {
        // Fills the central circle with a solid color.
        Drawable drawable = new ColorDrawable(buttonColor);
        buttonCircle.setImageDrawable(drawable);
    }

    public void setRipplesColor(int ripplesColor) {
        Drawable drawable = new ColorDrawable(ripplesColor);
        // Both ripples share one drawable, so they always show the same color.
        innerRipple.setImageDrawable(drawable);
        outerRipple.setImageDrawable(drawable);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children exist from construction on, so setters and getButtonView work before the first
        // measure.
        initViews();
    }
}
