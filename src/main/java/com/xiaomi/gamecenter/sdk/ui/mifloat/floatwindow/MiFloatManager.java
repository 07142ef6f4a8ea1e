/*
 * Owns the single floating ball, its menu and its mask, and runs view changes through one
 * main-looper Handler. init builds the ball once for the process. loadFloat marks the session as
 * loaded and posts the setup task, and show or showFloatWindow hand over the resumed Activity's
 * content view as host. showFloat then posts the placement and the fade-in, in that order.
 * Listener and task classes reach shared state (context, host, menu, setup panel, sensor) through
 * the static accessors that take a manager, but the ball itself is a static field, so every
 * accessor reaches the same ball.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import java.lang.ref.WeakReference;

/** Puts the floating ball into the resumed Activity's content once the user is signed in, and runs its menu. */
public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    private static final MiFloatManager INSTANCE = new MiFloatManager();
    /**
     * Static and public, so helpers read it directly; once it is non-null, later init calls return
     * early instead of rebuilding.
     */
    public static MiFloatView mFloatView;

    /**
     * Passed by reference to the ball in init, so new width and height values here become the
     * ball's clamp bounds on its next refresh.
     */
    public final FloatWindowParams windowParams = new FloatWindowParams();
    private Context context;
    /**
     * Held weakly so the manager does not keep an Activity's views reachable; it starts empty, so
     * showFloat returns until show has run.
     */
    private WeakReference<ViewGroup> container = new WeakReference<>(null);
    private View maskView;
    private View menuView;
    private View setupView;
    private boolean menuShowing;
    private volatile boolean showing;
    private volatile boolean loaded;
    /**
     * Set by pauseFloatWindow and cleared by show or showFloatWindow; while it is set, showFloat
     * does nothing.
     */
    private boolean paused;
    private SensorManager sensorManager;
    private FloatEventListener eventListener;
    private ScreenChangeCallback screenListener;

    /** Told when a float setting has been applied. */
    public interface FloatActionCallback {
        void onComplete();
    }

    /**
     * Bound to the main looper, so posted tasks and messages run on the UI thread in posting
     * order; any message that arrives before the ball exists is dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mFloatView == null) {
                return;
            }
            switch (msg.what) {
                // These three codes share one action: half-hide the ball only when no menu is open
                // and the status is NORMAL, so a hidden or disabled ball is left alone.
                case 1003:
                case 1009:
                case 1010:
                    if (!menuShowing && mFloatView.status == MiFloatView.STATUS.NORMAL) {
                        mFloatView.halfHide();
                    }
                    break;
                case 1008:
                    mFloatView.updateState();
                    break;
                // Sent by the shake listener below.
                case 1011:
                    eventListener.expandHiddenFloat();
                    break;
                default:
                    break;
            }
        }
    };

    /** Shaking the phone brings a hidden ball back. */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Compares the squared magnitude with four times g squared, that is above 2 g, with no
            // square root. At rest the sum is about 96 against a threshold of about 385, so only a
            // strong shake sends the message.
            if (x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH && mFloatView != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null argument keeps any earlier context. The rest runs only on the first call that has a
     * context, because a built ball makes later calls return early.
     */
    public void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        if (mFloatView != null || context == null) {
            return;
        }
        eventListener = new FloatEventHandler(this);
        screenListener = new ScreenChangeListener(this, context);
        // Sets the bounds before the ball is created and configured, so its first clamp uses the
        // real screen size.
        updateScreenOrientation(this, context);
        mFloatView = new MiFloatView(context, new MiFloatView.FloatListener() {
            @Override
            public void onFloatViewClick() {
                eventListener.onFloatClick();
            }

            @Override
            public void onAnimationFinished() {
                eventListener.scheduleAutoHide();
            }
        });
        mFloatView.applyConfig(windowParams);
        maskView = new View(context);
        // Alpha 96 of 255 gives about 38 percent black; a click anywhere on the mask closes the
        // menu.
        maskView.setBackgroundColor(Color.argb(96, 0, 0, 0));
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        // Registered once on the application context, together with the ball build. The
        // orientation is forwarded before the full configuration.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                screenListener.onRotationChanged(newConfig.orientation);
                screenListener.onConfigurationChanged(newConfig);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /** After a login: the ball is set up and shown. */
    public void loadFloat() {
        // Set before the post, so a show call that runs before the init task still treats the ball
        // as loaded.
        loaded = true;
        handler.post(new FloatInitTask(this));
    }

    public void onLoginSuccess() {
        loadFloat();
    }

    public void hideLoginLoading() {
        Logger.d(TAG, "login ended");
    }

    /**
     * Returns without a host, while paused, or when the online setting is off; the stored enabled
     * preference is not checked here.
     */
    public void showFloat() {
        if (container.get() == null || paused || !FloatSettings.getInstance().isShowFloat()) {
            return;
        }
        // Both tasks go to the same handler, so the ball is placed at its saved position before
        // the start callback and the fade-in run.
        handler.post(new ShowFloatTask(this, FloatWindowUtils.getPosition(context)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onFloatStarted();
                mFloatView.playShowAnimation();
            }
        });
    }

    /** A resumed Activity hosts the ball from now on. */
    public void show(Activity activity) {
        // Replaces the host on every resume and clears the pause; the ball is shown only after
        // loadFloat has run and init has built it.
        container = new WeakReference<>((ViewGroup) activity.findViewById(android.R.id.content));
        paused = false;
        if (loaded && mFloatView != null) {
            showFloat();
        }
    }

    public void hide() {
        hideMenu();
        handler.post(new HideFloatTask(this));
    }

    public void pause() {
        hideMenu();
        // Drops only the pending messages with this one code; the other half-hide codes stay
        // queued.
        handler.removeMessages(1003);
    }

    public void hideMenu() {
        // Posts a hide only when a menu view exists or is marked open, so repeated calls with
        // nothing open do nothing.
        if (menuView != null || menuShowing) {
            handler.post(new FloatHideTask(this, true));
        }
    }

    public void showPoint() {
        if (mFloatView != null) {
            mFloatView.setPointVisible(true);
        }
    }

    public void hidePoint() {
        if (mFloatView != null) {
            mFloatView.setPointVisible(false);
        }
    }

    public void showFloatWindow() {
        paused = false;
        if (loaded && mFloatView != null && container.get() != null) {
            handler.post(new AddFloatViewTask(this));
        }
    }

    public void pauseFloatWindow() {
        paused = true;
    }

    public void hideFloatWindow() {
        handler.post(new HideFloatTask(this));
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static ViewGroup getContainerView(MiFloatManager m) {
        return m.container.get();
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    public static FloatWindowParams getFloatConfig(MiFloatManager m) {
        return m.windowParams;
    }

    public static View getMaskView(MiFloatManager m) {
        return m.maskView;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static boolean isShowing(MiFloatManager m) {
        return m.showing;
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    /**
     * Sets the ball to NORMAL, enabled and clickable. Like the other accessors that use the ball
     * directly, it expects init to have built it.
     */
    public static void resetFloat(MiFloatManager m) {
        mFloatView.status = MiFloatView.STATUS.NORMAL;
        mFloatView.setEnabled(true);
        mFloatView.setClickable(true);
    }

    /**
     * Runs the reattach at once, and only when the ball is detached and a host exists;
     * refreshLayout posts the same runnable without these checks.
     */
    public static void restoreFloatView(MiFloatManager m) {
        if (mFloatView.getParent() == null && m.container.get() != null) {
            new ReattachViewRunnable(m).run();
        }
    }

    public static void refreshFloatState(MiFloatManager m) {
        mFloatView.updateState();
    }

    /** Opens the ball's menu next to it. */
    public static void showMenu(MiFloatManager m) {
        LinearLayout menu = new LinearLayout(m.context);
        menu.setBackgroundColor(Color.WHITE);
        // Stored before the show task is posted, so a hideMenu call in between still finds the
        // menu and posts a hide.
        m.menuView = menu;
        m.handler.post(new FloatShowTask(m, mFloatView, menu));
    }

    public static boolean shouldCheckFloatEnabled(MiFloatManager m) {
        return m.context != null;
    }

    public static void onFloatEnabled(MiFloatManager m) {
        m.eventListener.scheduleAutoHide();
    }

    /** The ball is off: the setup panel offers to turn it on again. */
    public static void onFloatDisabled(MiFloatManager m) {
        m.handler.post(new FloatWindowSetupRunnable(m));
    }

    public static void adjustPosition(MiFloatManager m) {
        mFloatView.applyConfig(m.windowParams);
    }

    /**
     * Reads the current display metrics into the shared bounds; the ball uses them at
     * adjustPosition or its next refresh.
     */
    public static void updateScreenOrientation(MiFloatManager m, Context context) {
        m.windowParams.width = ScreenUtils.getScreenWidth(context);
        m.windowParams.height = ScreenUtils.getScreenHeight(context);
    }

    public static boolean shouldRefreshLayout(MiFloatManager m) {
        // True when the ball should be visible but is not a direct child of the current host, for
        // example after show has switched to a new Activity's content view.
        return m.showing && m.container.get() != null && mFloatView.getParent() != m.container.get();
    }

    public static void refreshLayout(MiFloatManager m) {
        m.handler.post(new ReattachViewRunnable(m));
    }

    public static View getSetupView(MiFloatManager m) {
        return m.setupView;
    }

    public static void setSetupView(MiFloatManager m, View view) {
        m.setupView = view;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

}
