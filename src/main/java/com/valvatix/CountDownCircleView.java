/*
 * Draws a filled circle, a clockwise progress arc starting at the top, and the remaining whole
 * seconds in its centre. startCountDown runs a CountDownTimer that ticks every 50 ms, and its
 * callbacks update sweepAngle and text and then invalidate, so onDraw repaints from those fields.
 * The listener hears onStart on each start call and onFinish when a timer runs out. Colours,
 * stroke width, text and text size come from styled attributes with fallbacks, and the paints and
 * text layout are built once in the constructor. The arc is the elapsed share of duration, so
 * setTimeLength sets the total before counting starts.
 */
package com.valvatix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yx.cshcr.mi.R;

import app.asset.config.Logger;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;

public class CountDownCircleView extends View {
    private static final float DEFAULT_TEXT_SIZE = 50.0f;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final float DEFAULT_STROKE_WIDTH = 5.0f;
    private static final int DEFAULT_BACKGROUND_COLOR = 1347769685;
    private static final int DEFAULT_PROGRESS_COLOR = -9774082;
    private static final String TAG = CountDownCircleView.class.getSimpleName();
    private int backgroundColor;
    private float strokeWidth;
    private int progressColor;
    private String text;
    private String defaultText;
    private float textSize;
    private int textColor;
    private float sweepAngle;
    private long duration;
    private StaticLayout textLayout;
    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint progressPaint;
    private CountDownListener countDownListener;
    public CountDownTimer countDownTimer;

    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultText = "";
        this.sweepAngle = 0.0F;
        this.duration = 5000L;
        this.countDownTimer = null;
        // The getters below index this array in its order: 0 background, 1 progress, 2 stroke
        // width, 3 text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.countdown_background_color, R.attr.countdown_progress_color, R.attr.countdown_stroke_width, R.attr.countdown_text, R.attr.countdown_text_color, R.attr.countdown_text_size});
        this.backgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        this.strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        this.progressColor = typedArray.getColor(1, DEFAULT_PROGRESS_COLOR);
        this.text = typedArray.getString(3);
        // A missing text attribute falls back to the empty default, so initPaints never measures a
        // null string.
        if (this.text == null) {
            this.text = this.defaultText;
        }

        this.textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        this.textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        this.initPaints();
    }

    /**
     * Runs after every field has been read from the attributes, because each paint copies those
     * values; later changes to the colour fields do not reach the paints.
     */
    private void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setDither(true);
        this.circlePaint.setColor(this.backgroundColor);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setDither(true);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        // The layout is sized to the initial text's width and no setter rebuilds it, so onMeasure
        // and the layout drawing keep the initial text; an empty initial text gives a zero width.
        int measuredWidth = (int) this.textPaint.measureText(this.text);
        this.textLayout = new StaticLayout(this.text, this.textPaint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        int minWidthOrHeight = Math.min(measuredWidth, measuredHeight);
        int centerX = measuredWidth / 2;
        int centerY = measuredHeight / 2;
        // The radius uses the shorter side so the circle fits; a 200x100 view gives centre (100,
        // 50) and radius 50.
        int radius = minWidthOrHeight / 2;
        canvas.drawCircle(centerX, centerY, radius, this.circlePaint);
        RectF rectF = null;
        // The arc box is the circle's square bounds inset by half the stroke, which keeps the
        // stroke inside the circle; 200x100 with stroke 5 gives (52.5, 2.5, 147.5, 97.5). Square
        // views take the else branch.
        if (measuredWidth > measuredHeight) {
            rectF = new RectF(centerX - radius + this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, centerX + radius - this.strokeWidth / 2.0F, measuredHeight - this.strokeWidth / 2.0F);
        } else {
            rectF = new RectF(this.strokeWidth / 2.0F, centerY - radius + this.strokeWidth / 2.0F, measuredWidth - this.strokeWidth / 2.0F, centerY - this.strokeWidth / 2.0F + radius);
        }

        // Starting at -90 puts the arc's start at the top, and a positive sweep runs clockwise to
        // a full ring at 360.
        canvas.drawArc(rectF, -90.0F, this.sweepAngle, false, this.progressPaint);
        // Moving the baseline down by half the text size minus the descent roughly centres the
        // digits vertically on centerY.
        canvas.drawText(this.text, centerX, centerY - this.textPaint.descent() + this.textPaint.getTextSize() / 2.0F, this.textPaint);
        // The translate stays in effect for the rest of this call, where only the layout is drawn,
        // centred vertically on centerY.
        canvas.translate(centerX, centerY - this.textLayout.getHeight() / 2);
        this.textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY specs are used as given; AT_MOST and UNSPECIFIED both fall back to the text
        // layout size and ignore the parent's limit.
        widthSize = widthMode == MeasureSpec.EXACTLY ? widthSize : this.textLayout.getWidth();
        heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : this.textLayout.getHeight();
        this.setMeasuredDimension(widthSize, heightSize);
    }

    public void setCountDownTimerListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setEndText(String text) {
        this.text = text;

        // Only one specific end text shrinks the font to 35 px, and nothing restores the size, so
        // later numbers also draw at 35.
        if (this.textPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decode(new byte[]{}, 149))) {
            this.textPaint.setTextSize(35.0F);
        }

        this.invalidate();
    }

    public void setTimeLength(long duration) {
        this.duration = duration;
        // Whole seconds by truncation: 5000 ms shows "5" and 1999 ms shows "1".
        this.text = String.valueOf(duration / 1000L);
        this.invalidate();
    }

    public void startCountDown(long timeLeft) {
        // onStart fires on every call, restarts included, before any running timer is cancelled.
        if (this.countDownListener != null) {
            this.countDownListener.onStart();
        }

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        if (timeLeft > 0L) {
            // Resuming part way starts the arc at the elapsed share: duration 5000 and timeLeft
            // 3000 give 2000 / 5000 * 360 = 144 degrees and the text "3".
            this.sweepAngle = (float) (this.duration - timeLeft) / (float) this.duration * 360.0F;
            this.text = String.valueOf(timeLeft / 1000L);
            // The swap applies only when at least 50 ms remain, that is, when at least one more
            // tick is due.
            if (this.text.equals(StringDecoder.decode(new byte[]{}, 124)) && timeLeft / 50L > 0L) {
                this.text = StringDecoder.decode(new byte[]{}, 249);
            }

            this.invalidate();
        } else {
            // A zero or negative time resets the arc, and the timer below then runs for the full
            // duration.
            timeLeft = 0L;
            this.sweepAngle = 0.0F;
        }

        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 78) + this.duration + StringDecoder2.decode(new byte[]{}, 247) + timeLeft);
        // The new timer replaces the field, so cancelCountDown and the next start reach the latest
        // one.
        this.countDownTimer = (new CountDownTimer(timeLeft > 0L ? timeLeft : this.duration, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same arithmetic as the resume case, so the arc grows toward 360 as
                // millisUntilFinished falls.
                CountDownCircleView.this.sweepAngle = (float) (CountDownCircleView.this.duration - millisUntilFinished) / (float) CountDownCircleView.this.duration * 360.0F;
                CountDownCircleView.this.text = String.valueOf(millisUntilFinished / 1000L);
                if (CountDownCircleView.this.text.equals(StringDecoder2.decode(new byte[]{}, 207)) && millisUntilFinished / 50L > 0L) {
                    CountDownCircleView.this.text = StringDecoder.decode(new byte[]{}, 209);
                }

                CountDownCircleView.this.invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick can land short of zero, so the finish forces the full ring before
                // it notifies the listener.
                CountDownCircleView.this.sweepAngle = 360.0F;
                CountDownCircleView.this.invalidate();
                if (CountDownCircleView.this.countDownListener != null) {
                    CountDownCircleView.this.countDownListener.onFinish();
                }

            }
        }).start();
    }

    /**
     * Stops the ticks without resetting the arc or text; CountDownTimer.cancel does not call
     * onFinish, so the listener hears nothing.
     */
    public void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

    }

    /**
     * onStart comes on every startCountDown call, and onFinish once a timer runs out without being
     * cancelled.
     */
    public interface CountDownListener {
        void onFinish();

        void onStart();
    }
}
