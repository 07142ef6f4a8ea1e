/*
 * Shrinks its text to fit the width measured for it. onMeasure records that width minus a margin,
 * and onDraw scales the current text size by how far the measured text overflows it. The size is
 * then clamped between the min and max sizes and applied in pixels before the normal draw. The
 * bounds and margin come from dp defaults, XML attributes or the setters.
 */
package app.view.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yx.cshcr.mi.R;

import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.DensityUtils;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * Pixel width the text may use, set in onMeasure; it stays 0 until the first measure pass.
     */
    public int availableWidth;

    /**
     * These starting values are replaced by initAttributes, which runs during construction.
     */
    public float minTextSize = 4.0F;

    public float maxTextSize = 10.0F;

    public float margin = 6.0F;

    public AutoSizeTextView(Context context) {
        // Delegates to the three-argument constructor, which already runs initAttributes, so this
        // call repeats it with the same inputs.
        this(context, null);
        initAttributes(context, null);
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 测量文本开始自适应
     */
    @Override
    public void onDraw(Canvas canvas) {
        float textLength = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());

        if (textWidth > availableWidth) {
            // Assumes width grows in proportion to text size. Example: size 20px and width 300px
            // give a ratio of 15; with availableWidth 150 the new size is 150 / 15 = 10px.
            float ratio = textWidth / textLength;
            textLength = availableWidth / ratio;
        }

        // Minimum is applied before maximum, so if min is larger than max, the max value wins.
        if (textLength < minTextSize) {
            textLength = minTextSize;
        }

        if (textLength > maxTextSize) {
            textLength = maxTextSize;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 33) + textLength);

        Logger.debug(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 178) + maxTextSize);

        // Pixel units match the units of minTextSize, maxTextSize and availableWidth.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textLength);
        super.onDraw(canvas);
    }

    /**
     * 使用paint测量水平宽度
     *
     * @param paint paint
     * @param str   文本
     * @return 水平宽度
     */
    public int measureTextWidth(Paint paint, String str) {
        // Adds the ceiling of each character's width, so the total can exceed the unrounded width
        // by up to 1px per character. Null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 测量视图并获得尺寸。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the spec, not the measured width. The int cast truncates: 300 - 15.75
        // gives 284.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = (int) (parentWidth - margin);
    }

    /**
     * 在Java中设置更小字体
     */
    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * 在Java中设置更大字体
     */
    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * 在Java中设置边距
     *
     * @param margin 边距
     */
    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Defaults are in dp and converted to pixels; attributes in XML override them.
        minTextSize = DensityUtils.dpToPx(context, 8f);
        maxTextSize = DensityUtils.dpToPx(context, 14f);
        margin = DensityUtils.dpToPx(context, 6f);
        if (attrs != null) {
            // The getDimension indices follow the order of this array: 0 is margin, 1 is max size
            // and 2 is min size.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.autosize_margin, R.attr.autosize_max_text_size, R.attr.autosize_min_text_size});
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);
            ta.recycle();
        }
    }
}
