/*
 * Draws the ball as an orange circle SIZE pixels wide, with a small red point at its top end
 * corner. Animations move it between its normal place and half-hidden at the left or right edge.
 * Its position is clamped against the bounds object given to applyConfig, which the manager
 * shares, so refreshPosition after a bounds change keeps it on screen. Clicks, the end of the show
 * fade and keyboard changes go to small listener classes that reach back through the static
 * accessors. status is public and is read and set from outside.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/** The floating ball: an icon with a red point, that half hides at a side and comes back when touched. */
public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    /**
     * Side length in pixels; it sets the layout size, the clamp margin and the half-hide distance
     * of 60.
     */
    public static final int SIZE = 120;

    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /** Told of clicks and of the end of the show animation. */
    public interface FloatListener {
        void onFloatViewClick();

        void onAnimationFinished();
    }

    /**
     * The manager's handler half-hides only in NORMAL, and updateState disables the view only for
     * NOTHING_CAN_DO.
     */
    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final View pointView;
    private final FloatListener floatListener;
    private AndroidBug54971Workaround.KeyboardListener keyboardListener;
    private boolean animating;
    private FloatWindowParams config = new FloatWindowParams();

    public MiFloatView(Context context, FloatListener listener) {
        super(context);
        this.floatListener = listener;
        iconView = new ImageView(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.rgb(255, 103, 0));
        iconView.setImageDrawable(ball);
        addView(iconView, new LayoutParams(SIZE, SIZE));
        pointView = new View(context);
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(Color.RED);
        pointView.setBackground(point);
        pointView.setVisibility(GONE);
        // A fifth of the ball, 24 pixels, pinned to the top end corner and GONE until
        // setPointVisible(true).
        addView(pointView, new LayoutParams(SIZE / 5, SIZE / 5, Gravity.TOP | Gravity.END));
        setLayoutParams(new ViewGroup.LayoutParams(SIZE, SIZE));
        setOnClickListener(new FloatViewClickListener(this));
        AndroidBug54971Workaround.assist(this, new FloatViewKeyboardListener(this));
    }

    public static String getLogTag() {
        return TAG;
    }

    public static FloatListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public void setPointVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void applyConfig(FloatWindowParams params) {
        // Keeps the reference, not a copy, so later changes to the caller's width and height apply
        // on the next refresh.
        config = params;
        refreshPosition();
    }

    public void moveTo(int x, int y) {
        setX(x);
        setY(y);
        refreshPosition();
    }

    /** Keeps the ball inside the window. */
    public void refreshPosition() {
        // The max with 0 keeps the range valid when the window is narrower than the ball. With
        // width 1080, maxX is 960, so x 1000 becomes 960 and x -5 becomes 0.
        int maxX = Math.max(0, config.width - SIZE);
        int maxY = Math.max(0, config.height - SIZE);
        setX(Math.max(0, Math.min(getX(), maxX)));
        setY(Math.max(0, Math.min(getY(), maxY)));
    }

    public void playShowAnimation() {
        AlphaAnimation show = new AlphaAnimation(0f, 1f);
        show.setDuration(300);
        show.setAnimationListener(new FloatViewAnimationListener(this));
        startAnimation(show);
    }

    /** Slides half of the ball behind the nearer side. */
    public void halfHide() {
        boolean right = isOnRightSide();
        // fillAfter keeps the offset after the animation ends. With width 1080 and x 500, the
        // centre at 560 is past 540, so the ball moves 60 to the right.
        TranslateAnimation hide = new TranslateAnimation(0, right ? SIZE / 2f : -SIZE / 2f, 0, 0);
        hide.setDuration(300);
        hide.setFillAfter(true);
        hide.setAnimationListener(right ? new RightHideAnimationListener(this) : new LeftHideAnimationListener(this));
        startAnimation(hide);
    }

    public void showFromLeft() {
        slideBack(-SIZE / 2f);
    }

    public void showFromRight() {
        slideBack(SIZE / 2f);
    }

    /**
     * Starts at the half-hidden offset and slides back to 0, the reverse of the matching halfHide
     * move.
     */
    private void slideBack(float from) {
        TranslateAnimation back = new TranslateAnimation(from, 0, 0, 0);
        back.setDuration(300);
        back.setAnimationListener(new NormalAnimationListener(this));
        startAnimation(back);
    }

    public void restoreState() {
        // A zero-distance animation: starting it replaces any kept offset, and its listener then
        // handles the reset.
        Animation reset = new TranslateAnimation(0, 0, 0, 0);
        reset.setAnimationListener(new ResetAnimationListener(this));
        startAnimation(reset);
    }

    public void stopAnimation() {
        // Resets the flag together with the animation, so isAnimating reads false at once.
        clearAnimation();
        animating = false;
    }

    public boolean isLeftHalfHidden() {
        return status == STATUS.LEFT_HIDE;
    }

    public boolean isRightHalfHidden() {
        return status == STATUS.RIGHT_HIDE;
    }

    public void updateState() {
        setEnabled(status != STATUS.NOTHING_CAN_DO);
        refreshPosition();
    }

    public int getFloatX() {
        // The cast truncates the float position toward zero.
        return (int) getX();
    }

    public int getFloatY() {
        return (int) getY();
    }

    public int getFloatWidth() {
        return SIZE;
    }

    public int getFloatHeight() {
        return SIZE;
    }

    public boolean isOnRightSide() {
        // Compares the ball's centre with the middle of the bounds; a centre exactly at the middle
        // counts as left.
        return getX() + SIZE / 2f > config.width / 2f;
    }
}
