/*
 * Keeps one process-wide binding to the game-center service, found by the service descriptor as
 * the action in the package DeviceInfo.gamePackageName, and parks callers on a latch until the
 * service interface is stored or ten seconds pass. init must run first: without a context every
 * connect attempt returns -1. The static accessors expose the private state to code holding the
 * instance, such as the SDKServiceConnection created in ensureConnected. Registered callbacks are
 * reached only through the dispatcher, which posts three of its four events to the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Binds the game-center service app and holds its interface; tells the registered callbacks what it does. */
public class SDKConnection {
    private static final String TAG = "SDKConnection";
    private static final SDKConnection INSTANCE = new SDKConnection();
    /**
     * Upper bound of one wait in getServiceStatus; a timeout gives -1 but keeps the binding, so a
     * later call waits on the same latch again.
     */
    static final long CONNECT_TIMEOUT_SECONDS = 10;

    private Context context;
    private MiAppInfo appInfo;
    /**
     * One Bundle for the singleton's life, passed with the dispatcher when refreshAfterLogin
     * registers the callback again.
     */
    private final Bundle connectExtra = new Bundle();
    /**
     * Volatile because getSdkService and the check after the latch wait read it outside the lock;
     * non-null means connected.
     */
    private volatile IGameCenterSDK gameCenterSdk;
    /**
     * Created with a count of one on each fresh bind; waiters in ensureConnected go on once it is
     * counted down or the timeout passes.
     */
    private volatile CountDownLatch connectLatch;
    /**
     * Non-null while a bind is in flight or held, which is what stops a second bindService call.
     */
    private SDKServiceConnection serviceConnection;
    /**
     * Copy-on-write so the dispatcher can iterate on the main thread while init adds entries from
     * another thread.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    /** Callbacks of the service (anti-addiction timer) and of the connection. */
    public interface Callback {
        void onTimeout();

        void onTimeoutCanceled();

        void connected(IGameCenterSDK sdk);

        void onConnectFailed();
    }

    /** Hands the callbacks on; the dialog ones on the main thread. */
    private final Callback dispatcher = new Callback() {
        @Override
        public void onTimeout() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (Callback c : callbacks) {
                        c.onTimeout();
                    }
                }
            });
        }

        @Override
        public void onTimeoutCanceled() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (Callback c : callbacks) {
                        c.onTimeoutCanceled();
                    }
                }
            });
        }

        // Unlike the other three events this one runs on the calling thread, not posted to the
        // main thread.
        @Override
        public void connected(IGameCenterSDK sdk) {
            for (Callback c : callbacks) {
                c.connected(sdk);
            }
        }

        @Override
        public void onConnectFailed() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (Callback c : callbacks) {
                        c.onConnectFailed();
                    }
                }
            });
        }
    };

    /**
     * A new Handler for each post; the Runnable runs later on the main looper, so the caller never
     * waits for the callbacks.
     */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    /**
     * The application context is kept, so the singleton holds no Activity; a null callback or one
     * already in the list is not added, so repeated init calls don't duplicate events.
     */
    public void init(Context context, MiAppInfo appInfo, Callback callback) {
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Connects if needed and waits for the service: 0 once connected, -1 otherwise. */
    public static int getServiceStatus() {
        return INSTANCE.ensureConnected();
    }

    public static IGameCenterSDK getSdkService() {
        return INSTANCE.gameCenterSdk;
    }

    /**
     * Bind and latch setup happen under the lock so concurrent callers share one bind and one
     * latch; the wait happens outside it. Example: two threads call while unbound; the first binds
     * and creates the latch, the second finds serviceConnection set and takes the same latch.
     */
    private int ensureConnected() {
        CountDownLatch latch;
        synchronized (this) {
            if (gameCenterSdk != null) {
                return 0;
            }
            if (context == null) {
                return -1;
            }
            if (serviceConnection == null) {
                connectLatch = new CountDownLatch(1);
                serviceConnection = new SDKServiceConnection(this);
                Intent intent = new Intent(IGameCenterSDK.Stub.DESCRIPTOR).setPackage(DeviceInfo.gamePackageName);
                boolean bound;
                try {
                    bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    Logger.e(TAG, Logger.getStackTraceString(e));
                    bound = false;
                }
                // Clearing the field lets the next call try to bind again instead of waiting on a
                // latch for a bind that never started.
                if (!bound) {
                    serviceConnection = null;
                    return -1;
                }
            }
            latch = connectLatch;
        }
        try {
            // The boolean from await and any interrupt are ignored; the result depends only on
            // whether the service was stored by then.
            latch.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return gameCenterSdk != null ? 0 : -1;
    }

    public static int getVersionCode(Context context, String packageName) {
        return DeviceInfo.getPackageVersionCode(context, packageName);
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static Bundle getConnectExtra(SDKConnection connection) {
        return connection.connectExtra;
    }

    public static Callback getCallback(SDKConnection connection) {
        return connection.dispatcher;
    }

    public static CountDownLatch getConnectLatch(SDKConnection connection) {
        return connection.connectLatch;
    }

    /**
     * Storing null only clears the field; connected is announced only for a non-null service.
     */
    public static void setGameCenterSdk(SDKConnection connection, IGameCenterSDK sdk) {
        connection.gameCenterSdk = sdk;
        if (sdk != null) {
            connection.dispatcher.connected(sdk);
        }
    }

    /** A connect that did not end in 0: drop the binding so that the next call binds again, and say so. */
    public static void handleConnectFailure(SDKConnection connection) {
        // disconnect also nulls gameCenterSdk, so any later check returns -1 until a new bind
        // succeeds.
        connection.disconnect();
        connection.dispatcher.onConnectFailed();
    }

    /**
     * Unbind errors are logged and the fields are cleared anyway, so the next ensureConnected
     * binds from scratch.
     */
    public synchronized void disconnect() {
        if (serviceConnection != null && context != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                Logger.e(TAG, Logger.getStackTraceString(e));
            }
        }
        serviceConnection = null;
        gameCenterSdk = null;
    }

    public void pause() {
        Logger.d(TAG, "pause, connected=" + (gameCenterSdk != null));
    }

    /** After a login the service learns the callback again, for the new account. */
    public void refreshAfterLogin() {
        // Copied to a local so a concurrent disconnect can't null it between the check and the
        // call; failures are only logged.
        IGameCenterSDK sdk = gameCenterSdk;
        if (sdk != null) {
            try {
                sdk.registCallback(dispatcher, connectExtra);
            } catch (Exception e) {
                Logger.e(TAG, Logger.getStackTraceString(e));
            }
        }
    }

    public void onServiceStateChanged() {
        Logger.i(TAG, "service state changed, connected=" + (gameCenterSdk != null));
    }

    public void onConnectRefused() {
        Logger.e(TAG, "connect refused");
    }

    public void onConnectFailed() {
        Logger.e(TAG, "connect failed");
    }

    public void reportConnectError(ErrorInfo info) {
        Logger.e(TAG, "connect error " + info.code + " " + info.message);
    }
}
