/*
 * Forces one side of a FrameLayout's measured size from the other, using a width-to-height ratio,
 * before the normal frame measurement runs. setRatio and setScreenOrientation each store a value
 * and request layout, and onMeasure reads both on the next pass.
 */
package com.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width / height ratio: in portrait (1) its height follows its width,
 * in landscape (0) its width follows its height; ratio 0 leaves both free.
 */
public class RatioFrameLayout extends FrameLayout {

    private float ratio;
    private int screenOrientation = 1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (screenOrientation == 1) {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                // The height is the width divided by the ratio, truncated and made exact. For
                // example, width 1080 with ratio 1.5 gives height 720.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / ratio), View.MeasureSpec.EXACTLY);
            } else {
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                // Every orientation value other than 1 lands here. For example, height 600 with
                // ratio 1.5 gives an exact width of 900.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height * ratio), View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
