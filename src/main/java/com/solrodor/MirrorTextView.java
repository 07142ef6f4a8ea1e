/*
 * Keeps a second, inner TextView in step with this one and paints it onto the same canvas. Each
 * measure pass copies this view's text into the delegate when the two differ and measures it with
 * the same specs. Layout and layout params go to the delegate with the same values, so both views
 * share bounds before drawing.
 */
package com.solrodor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A {@link TextView} that hands its text, measurement, layout, layout params
 * and drawing on to a {@code delegate} {@link TextView}.
 */
public class MirrorTextView extends TextView {
    /**
     * Created by the context-taking constructors from the same context and attributes as this
     * view.
     */
    public TextView delegate;

    @Override
    public void onDraw(Canvas canvas) {
        // Draws the whole delegate view first, so this view's own text, drawn by super next, lands
        // on top of it.
        delegate.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the delegate exactly this view's bounds, so its drawing lines up when painted onto
        // this view's canvas.
        delegate.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = delegate.getText();
        // Copies the text only when it differs, so repeated measure passes neither keep resetting
        // the delegate nor keep posting redraws.
        if (text == null || !text.equals(getText())) {
            delegate.setText(getText());
            postInvalidate();
        }
        delegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        delegate.setLayoutParams(params);
    }

    protected MirrorTextView() {
        super(null);
    }

    public MirrorTextView(Context context) {
        super(context);
        delegate = new TextView(context);
    }

    public MirrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new TextView(context, attrs);
    }
}
