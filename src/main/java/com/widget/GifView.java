/*
 * Plays an android.graphics.Movie as an animated GIF once callers set the public movie and running
 * fields. onMeasure derives per-axis scale factors and the scaled size, onLayout centers that
 * size, and onDraw draws the frame for the elapsed time and invalidates itself to keep animating.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/**
 * 加载Gif
 */
@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;
    public Paint paint = new Paint();
    public float scaleX;
    public float scaleY;
    public float originX;
    public float originY;
    public int measuredWidth;
    public int measuredHeight;
    public long startTime;
    public boolean running;
    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {

            long curTime = SystemClock.uptimeMillis();

            if (startTime == 0) {
                // The first running frame fixes the start; resetting startTime to 0 restarts from
                // frame zero.
                startTime = curTime;
            }
            if (null != movie) {

                paint.setAntiAlias(true);

                int duration = movie.duration();
                // A zero duration would make the modulo below throw ArithmeticException, so a
                // one-second cycle is assumed.
                if (duration == 0) {
                    duration = 1000;
                }

                // Elapsed time wraps around the duration: with 800 ms duration and 2500 ms
                // elapsed, frame time is 100.
                int pos = (int) ((curTime - startTime) % duration);

                movie.setTime(pos);

                // The flagless saveLayer overload exists only from API 21; older devices need the
                // ALL_SAVE_FLAG variant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }

                canvas.scale(scaleX, scaleY);
                // The origin is divided by the scale because drawing happens in scaled
                // coordinates: originX 50 at scaleX 2 is passed as 25 and lands at 50 view pixels.
                movie.draw(canvas, originX / scaleX, originY / scaleY);
                canvas.restore();

                // Requesting another draw each frame forms the animation loop, which stops once
                // running is false or movie is null.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled GIF: a 400 px wide view with measuredWidth 300 gives originX 50.
        this.originX = (getWidth() - measuredWidth) / 2f;
        this.originY = (getHeight() - measuredHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth, measureHeight;

        if (movie != null) {
            int gifWidth = movie.width();
            int gifHeight = movie.height();

            float scaleX = 1;
            float scaleY = 1;

            // Under a width limit the GIF is scaled to exactly that width, larger or smaller;
            // UNSPECIFIED keeps scale 1.
            if(MeasureSpec.getMode(widthMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                // adjust
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

                if (gifWidth > maxWidth) {
                    scaleX = (float) maxWidth / (float) gifWidth;
                } else {
                    scaleX = (float) maxWidth / (float) gifWidth;
                }
            }


            // Height is scaled independently, so aspect ratio is not kept: a 100x50 GIF in a
            // 300x300 limit gets scales 3 and 6.
            if(MeasureSpec.getMode(heightMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                // adjust
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

                if (gifHeight > maxHeight) {

                    scaleY = (float) maxHeight / (float) gifHeight;
                } else {
                    scaleY = (float) maxHeight / (float) gifHeight;
                }

            }


            this.scaleX = scaleX;
            this.scaleY = scaleY;

            // calculate final size of view
            measureWidth = (int) (gifWidth * scaleX);
            measuredWidth = measureWidth;
            measureHeight = (int) (gifHeight * scaleY);
            measuredHeight = measureHeight;
        }else{
            measureWidth = getSuggestedMinimumWidth();
            measureHeight = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }
}
