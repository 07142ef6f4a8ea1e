/*
 * Checks four custom views inside one activity. It covers CountDownCircleView's timing and
 * listener calls, and styled attributes reaching fields of AutoSizeTextView and
 * CountDownCircleView. It also covers RippleButton sizing its inner text on an exact measure, and
 * MirrorTextView handing its text and size to its delegate.
 */
package com.valvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevia.RippleButton;
import com.solrodor.MirrorTextView;
import com.yx.cshcr.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.view.autosize.AutoSizeTextView;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * JUnit creates a new test object for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void countDownRunsToItsEndAndTellsTheListener() {
        CountDownCircleView view = new CountDownCircleView(activity);
        final int[] calls = new int[2];
        view.setCountDownTimerListener(new CountDownCircleView.CountDownListener() {
            @Override
            public void onFinish() {
                calls[1]++;
            }

            @Override
            public void onStart() {
                calls[0]++;
            }
        });
        view.setTimeLength(1000);
        // onStart is called during startCountDown itself, while onFinish waits for the 1000 ms
        // length to pass.
        view.startCountDown(0);
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // Idling 1100 ms covers the full 1000 ms length, so onFinish has run once.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, calls[1]);

        // The second run reaches onFinish within 400 ms of main-looper time.
        view.startCountDown(300);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(2, calls[1]);
    }

    @Test
    public void styledAttributesArriveAtTheirIndexes() throws Exception {
        // Sizes are given in px, so they arrive unscaled whatever the screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.autosize_min_text_size, "20px").addAttribute(R.attr.autosize_max_text_size, "40px").addAttribute(R.attr.autosize_margin, "3px")
                .build();
        AutoSizeTextView text = new AutoSizeTextView(activity, attrs);
        assertEquals(20f, text.getmMinTextSize(), 0.01);
        assertEquals(40f, text.getmMaxTextSize(), 0.01);
        assertEquals(3f, text.getmMargin(), 0.01);

        AttributeSet circleAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdown_progress_color, "#FF00FF00").addAttribute(R.attr.countdown_stroke_width, "7px").addAttribute(R.attr.countdown_text_size, "30px")
                .build();
        CountDownCircleView circle = new CountDownCircleView(activity, circleAttrs);
        // field returns a boxed value, so each expected literal must match the field's type: an
        // int for the colour and floats for the sizes.
        assertEquals(0xFF00FF00, field(circle, "progressColor"));
        assertEquals(7f, field(circle, "strokeWidth"));
        assertEquals(30f, field(circle, "textSize"));
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void rippleButtonSizesItsButtonAtTheFirstExactMeasure() {
        RippleButton button = new RippleButton(activity);
        // For an exact 500 by 100 measure, the inner text gets 330 by 66, which is 66 percent of
        // each side.
        button.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        TextView text = button.getButtonView();
        assertEquals(330, text.getLayoutParams().width);
        assertEquals(66, text.getLayoutParams().height);
        // The text size is 9 dp turned into pixels; the 0.5 tolerance covers rounding to whole
        // pixels.
        float px = 9 * activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(px), text.getTextSize(), 0.5);
        assertTrue(text.getId() == R.id.ripple_button_text);
    }

    @Test
    public void mirrorTextViewHandsItsTextAndLayoutToItsDelegate() {
        MirrorTextView mirror = new MirrorTextView(activity, Robolectric.buildAttributeSet().build());
        mirror.setText("12");
        mirror.setLayoutParams(new ViewGroup.LayoutParams(80, 40));
        // The delegate only gets a width once the mirror has been measured and laid out, which
        // happens at 80 by 40.
        mirror.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        mirror.layout(0, 0, 80, 40);
        assertEquals("12", mirror.delegate.getText().toString());
        assertEquals(80, mirror.delegate.getWidth());
        // The delegate's layout params carry the same width as the mirror's.
        assertEquals(80, mirror.delegate.getLayoutParams().width);
    }
}
