package com.valvatix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
    private static final int DEFAULT_TEXT_COLOR = -1;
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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.hg0, R.attr.kat, R.attr.vql, R.attr.j05, R.attr.lvf, R.attr.ehy});
        this.backgroundColor = typedArray.getColor(0, 1347769685);
        this.strokeWidth = typedArray.getDimension(2, 5.0F);
        this.progressColor = typedArray.getColor(1, -9774082);
        this.text = typedArray.getString(3);
        if (this.text == null) {
            this.text = this.defaultText;
        }

        this.textSize = typedArray.getDimension(5, 50.0F);
        this.textColor = typedArray.getColor(4, -1);
        typedArray.recycle();
        this.initPaints();
    }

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
        int radius = minWidthOrHeight / 2;
        canvas.drawCircle((float) centerX, (float) centerY, (float) radius, this.circlePaint);
        RectF rectF = null;
        if (measuredWidth > measuredHeight) {
            rectF = new RectF((float) (centerX - radius) + this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, (float) (centerX + radius) - this.strokeWidth / 2.0F, (float) measuredHeight - this.strokeWidth / 2.0F);
        } else {
            rectF = new RectF(this.strokeWidth / 2.0F, (float) (centerY - radius) + this.strokeWidth / 2.0F, (float) measuredWidth - this.strokeWidth / 2.0F, (float) centerY - this.strokeWidth / 2.0F + (float) radius);
        }

        canvas.drawArc(rectF, -90.0F, this.sweepAngle, false, this.progressPaint);
        canvas.drawText(this.text, (float) centerX, (float) centerY - this.textPaint.descent() + this.textPaint.getTextSize() / 2.0F, this.textPaint);
        canvas.translate(centerX, centerY - this.textLayout.getHeight() / 2);
        this.textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        widthSize = widthMode == 1073741824 ? widthSize : this.textLayout.getWidth();
        heightSize = heightMode == 1073741824 ? heightSize : this.textLayout.getHeight();
        this.setMeasuredDimension(widthSize, heightSize);
    }

    public void setCountDownTimerListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setEndText(String text) {
        this.text = text;

        if (this.textPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decode(new byte[]{}, 149))) {
            this.textPaint.setTextSize(35.0F);
        }

        this.invalidate();
    }

    public void setTimeLength(long duration) {
        this.duration = duration;
        this.text = String.valueOf(duration / 1000L);
        this.invalidate();
    }

    public void startCountDown(long currentTime) {
        if (this.countDownListener != null) {
            this.countDownListener.onStart();
        }

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        if (currentTime > 0L) {
            this.sweepAngle = (float) (this.duration - currentTime) / (float) this.duration * 360.0F;
            this.text = String.valueOf(currentTime / 1000L);
            if (this.text.equals(StringDecoder.decode(new byte[]{}, 124)) && currentTime / 50L > 0L) {
                this.text = StringDecoder.decode(new byte[]{}, 249);
            }

            this.invalidate();
        } else {
            currentTime = 0L;
            this.sweepAngle = 0.0F;
        }

        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 78) + this.duration + StringDecoder2.decode(new byte[]{}, 247) + currentTime);
        this.countDownTimer = (new CountDownTimer(currentTime > 0L ? currentTime : this.duration, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownCircleView.this.sweepAngle = (float) (CountDownCircleView.this.duration - millisUntilFinished) / (float) CountDownCircleView.this.duration * 360.0F;
                CountDownCircleView.this.text = String.valueOf(millisUntilFinished / 1000L);
                if (CountDownCircleView.this.text.equals(StringDecoder2.decode(new byte[]{}, 207)) && millisUntilFinished / 50L > 0L) {
                    CountDownCircleView.this.text = StringDecoder.decode(new byte[]{}, 209);
                }

                CountDownCircleView.this.invalidate();
            }

            @Override
            public void onFinish() {
                CountDownCircleView.this.sweepAngle = 360.0F;
                CountDownCircleView.this.invalidate();
                if (CountDownCircleView.this.countDownListener != null) {
                    CountDownCircleView.this.countDownListener.onFinish2();
                }

            }
        }).start();
    }

    public void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

    }

    public interface CountDownListener {
        void onFinish2();

        void onStart();
    }
}
