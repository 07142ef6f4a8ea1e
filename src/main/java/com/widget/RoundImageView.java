/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the whole view. setRadius stores
 * the corner radius and redraws the view.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a rounded rectangle of the given corner radius.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RoundImageView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping. The path is rebuilt on every draw from the current
        // size, so a resize needs no extra step. Both corner radii use the same value.
        if (radius > 0) {
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
