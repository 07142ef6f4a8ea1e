/*
 * Runs the game-center SDK end to end under Robolectric, through the pay module's channel: login,
 * the floating ball, verification, paying, the exit dialog, server notices and the reward query.
 * The SDK's static state is reset before each test, and a new service object is bound for the
 * SDK's service intent so that its recorded calls start empty. Tests that need server answers
 * first fill the answers map and start a local HTTP server, whose URL goes into the app settings.
 * Only then do they start the channel. Work that finishes on other threads is waited for by
 * polling while idling the main looper, so posted callbacks get to run.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talletra.MiChannel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.SdkServer;
import com.xiaomi.gamecenter.sdk.service.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.ScreenChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.pay.order.PayOrderManager;
import app.pay.order.pay.AdCallback;

@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {
    private Application app;
    private GameCenterServiceStandIn service;
    private HttpServer server;
    /**
     * Maps a request path to the JSON body it gets; paths with no entry are answered with "{}".
     */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These are static, so they are reset here; each test then starts unconnected, logged out
        // and with no server URL.
        SDKConnection.getInstance().disconnect();
        MiCommplatform.IS_LOGGED_IN = false;
        SdkServer.baseUrl = null;
        installService(new GameCenterServiceStandIn());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Cleared again so that a test without a server never reaches the previous test's port.
        SdkServer.baseUrl = null;
    }

    private void installService(GameCenterServiceStandIn standIn) {
        service = standIn;
        // The bind intent carries the AIDL descriptor as its action and the game package name as
        // its package; binding with it hands the SDK this service object.
        Intent bind = new Intent(IGameCenterSDK.Stub.DESCRIPTOR).setPackage(DeviceInfo.gamePackageName);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("gc", "gc.Service"), standIn);
    }

    /** The SDK server on this machine, answering each path with the JSON put in answers. */
    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = answers.get(exchange.getRequestURI().getPath());
            // Every answer is status 200, so an empty "{}" body is what the SDK sees for an
            // unmapped path.
            byte[] out = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Tests call this before startChannel, so the URL is already in the settings when the
        // channel reads them.
        setting("sdk_server_url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Sets one of the app's settings (manifest meta-data). */
    public static void setting(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the meta-data bundle of the package info held by the shadow package manager,
        // which is where the app's manifest meta-data is read from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(name, value);
    }

    /** The pay module's game-center channel, started again with the app's settings. */
    private MiChannel startChannel() {
        setting("mi_app_id", "2882303761517");
        // The cast requires the entry at index 1 to be a MiChannel; the same instance is created
        // again for this app with onCreate.
        MiChannel channel = (MiChannel) PayOrderManager.getInstance().channels.get(1);
        channel.onCreate(app);
        // Confirms that the mi_app_id setting reached the SDK's app info.
        assertEquals("2882303761517", MiCommplatform.appInfo.getAppId());
        return channel;
    }

    private static void await(CountDownLatch done) throws Exception {
        // Polls the latch every 20 ms and idles the main looper between polls; it fails after 20
        // seconds. The last idle runs anything posted after the countdown.
        long end = System.currentTimeMillis() + 20000;
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class Result implements MiChannel.PayCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String data;
        /**
         * MIN_VALUE marks that no callback has come yet; success sets 0, and failure sets the
         * reported error code.
         */
        int code = Integer.MIN_VALUE;

        @Override
        public void onSuccess(String dataJsonString) {
            data = dataJsonString;
            code = 0;
            done.countDown();
        }

        @Override
        public void onFailure(int errorCode, String message) {
            code = errorCode;
            done.countDown();
        }
    }

    /**
     * The tag is the order id and the amount goes in as the rank; order(600) gives tag "order-1",
     * name "gems" and rank 600.
     */
    private static AdCallback order(int amountFen) {
        AdCallback order = new AdCallback();
        order.setTag("order-1");
        order.setName("gems");
        order.setRank(amountFen);
        return order;
    }

    @Test
    public void loginReachesListenerAndPutsBallIntoActivity() throws Exception {
        MiChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result login = new Result();
        MiChannel.loginAccountFor(channel, activity, login);
        await(login.done);

        assertEquals(0, login.code);
        assertNotNull(login.data);
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        assertEquals(login.data, MiCommplatform.getInstance().getMiAccountInfo().getUid());
        // The service must have received the very app-info object the SDK holds, not a copy.
        assertSame(MiCommplatform.appInfo, service.connectedApp);
        // the connection applied the anti-addiction switch: on for this app
        assertEquals(Boolean.FALSE, service.antiDisabled.get(app.getPackageName()));
        // the signed-in user gets the floating ball in the resumed Activity
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The ball's parent is the resumed Activity's content view.
        assertSame(content, MiFloatManager.mFloatView.getParent());
        // a click on the ball opens its menu over a mask; a click on the mask closes it
        MiFloatManager.mFloatView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MiFloatManager manager = MiFloatManager.getInstance();
        assertSame(content, MiFloatManager.getMenuView(manager).getParent());
        MiFloatManager.getMaskView(manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the mask click the menu reference is null and the mask is detached.
        assertEquals(null, MiFloatManager.getMenuView(manager));
        assertEquals(null, MiFloatManager.getMaskView(manager).getParent());
    }

    @Test
    public void layoutChangeBeforeAnyActivityTakesScreenWidth() throws Exception {
        // a ball manager that no resumed Activity has given a container yet
        java.lang.reflect.Constructor<MiFloatManager> make = MiFloatManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        MiFloatManager manager = make.newInstance();
        new ScreenChangeListener(manager, app).onLayoutChanged(0);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, manager.windowParams.width);
    }

    @Test
    public void loginThroughInstalledServiceAppOpensVerifyPage() throws Exception {
        android.content.pm.PackageInfo host = new android.content.pm.PackageInfo();
        host.packageName = DeviceInfo.gamePackageName;
        host.applicationInfo = new android.content.pm.ApplicationInfo();
        host.applicationInfo.packageName = DeviceInfo.gamePackageName;
        // Registers a package under the game package name, so that the SDK sees the service app as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(host);
        MiChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result login = new Result();
        MiChannel.loginAccountFor(channel, activity, login);
        await(login.done);

        assertEquals(0, login.code);
        assertEquals(login.data, SDKAccountUtil.accountId);
        Intent verify = shadowOf(app).getNextStartedActivity();
        // Skips other started activities until one whose class name ends in MiVerifyActivity; if
        // none is left, verify is null and the next assertion fails.
        while (verify != null && !verify.getComponent().getClassName().endsWith("MiVerifyActivity")) {
            verify = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(verify);
        // The verify page gets the login's uid as a long extra.
        assertEquals(Long.parseLong(login.data), verify.getLongExtra(com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity.EXTRA_UID, 0));
    }

    @Test
    public void verifyPageStartsAntiAddictionForVerifiedAccount() throws Exception {
        // The verify call is answered as verified, with token "tk".
        answers.put("/verifyid", "{\"retCode\":0,\"verified\":true,\"verifyToken\":\"tk\"}");
        startServer();
        startChannel();
        // Clearing the user info lets the loop below wait for the one the verify page sets.
        com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.setUserInfo(null);
        Intent intent = new Intent(app, com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity.class)
                .putExtra(com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity.EXTRA_UID, 42L);
        Robolectric.buildActivity(com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity.class, intent).setup();
        // The answer arrives through a real HTTP request, so this loop waits in real time for up
        // to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.getUserInfo() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        assertEquals(app.getPackageName(), com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.getStartedFor());
        assertEquals("42", com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.getUserInfo().uid);
        assertTrue(com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.getUserInfo().isVerified());
        assertEquals("tk", com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.getUserInfo().getVerifyToken());
    }

    @Test
    public void payEndsUnpaidThroughPayProcessHandler() throws Exception {
        MiChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result pay = new Result();
        channel.pay(activity, order(600), pay);
        await(pay.done);

        // With the default billing, paying ends with code 1, records no pay time and leaves the
        // touch state off.
        assertEquals(1, pay.code);
        assertEquals(0, SDKAccountUtil.lastPayTime);
        assertFalse(MiCommplatform.getInstance().isTouch());
    }

    @Test
    public void paidOrderIsReportedAsPaid() throws Exception {
        // A billing result of 0 is reported to the caller as success, and the pay time is
        // recorded.
        installService(new GameCenterServiceStandIn() {
            @Override
            protected int billing(MiBuyInfo buyInfo) {
                return 0;
            }
        });
        MiChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result pay = new Result();
        channel.pay(activity, order(600), pay);
        await(pay.done);

        assertEquals(0, pay.code);
        assertTrue(SDKAccountUtil.lastPayTime > 0);
    }

    @Test
    public void payAskingForLoginLogsInRetriesOnceThenFails() throws Exception {
        // An array lets the anonymous service count its billing calls.
        final int[] calls = {0};
        installService(new GameCenterServiceStandIn() {
            @Override
            protected int billing(MiBuyInfo buyInfo) {
                calls[0]++;
                // Billing returns -102 on every call; the test expects one login, one retry (two
                // calls in all) and then failure code 1.
                return -102;
            }
        });
        MiChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result pay = new Result();
        channel.pay(activity, order(600), pay);
        await(pay.done);

        assertEquals(1, pay.code);
        assertEquals(2, calls[0]);
        assertTrue(MiCommplatform.IS_LOGGED_IN);
    }

    @Test
    public void exitDialogLeadsToGameCenterPage() {
        startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.getInstance().showExitDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Presses the exit dialog's positive button, which should start an ACTION_VIEW intent and
        // dismiss the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void orderWithoutIdFailsWithoutTheService() throws Exception {
        MiChannel channel = startChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result pay = new Result();
        AdCallback noOrderId = order(600);
        // An empty tag means no order id; the pay fails with code 1 before the service is ever
        // connected, so connectedApp stays null.
        noOrderId.setTag("");
        channel.pay(activity, noOrderId, pay);
        await(pay.done);

        assertEquals(1, pay.code);
        assertEquals(null, service.connectedApp);
    }

    @Test
    public void initCrashNoticeOpensInterceptPage() throws Exception {
        // An init answer whose crash notice has status 1 should open ForceInterceptActivity.
        answers.put("/init", "{\"code\":200,\"crashNotice\":{\"status\":1,\"message\":\"down\"}}");
        startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The foreground Activity is set before the channel starts, so the intercept page is
        // started from this Activity.
        MiCommplatform.foregroundActivity = new java.lang.ref.WeakReference<>(activity);
        startChannel();
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        // Sleeps and idles in turn, because the server answer comes on another thread and the page
        // start is posted to the main looper.
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ForceInterceptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MiCommplatform.crashNotice.getStatus());
    }

    @Test
    public void noticeFromServerIsShownOverTheGame() throws Exception {
        // Fault code 1 opens no fault page here, so the notice from /notice is the dialog that
        // appears.
        answers.put("/fault", "{\"code\":1}");
        answers.put("/notice", "{\"notice\":{\"id\":\"n1\",\"type\":0,\"text\":\"maintenance at 2\"}}");
        startServer();
        Robolectric.buildActivity(Activity.class).setup();
        startChannel();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("maintenance at 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void faultNoticeOpensItsPageAndBusyInitToasts() throws Exception {
        // Fault code 0 with a message opens the fault page, and init code 1549 leads to a toast;
        // the loop waits for both.
        answers.put("/fault", "{\"code\":0,\"message\":\"service down\"}");
        answers.put("/init", "{\"code\":1549}");
        startServer();
        startChannel();
        Intent fault = null;
        long end = System.currentTimeMillis() + 10000;
        while ((fault == null || org.robolectric.shadows.ShadowToast.getLatestToast() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first started activity is kept, so a later start does not replace it.
            if (fault == null) {
                fault = shadowOf(app).getNextStartedActivity();
            }
        }
        assertEquals(com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity.class.getName(), fault.getComponent().getClassName());
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void rewardQueryAnswersErrorWithoutServer() throws Exception {
        // No server is started, so the server URL stays null and the reward query must call
        // onError with -1.
        startChannel();
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {0};
        MiCommplatform.getInstance().requestReward("123", new RewardListener() {
            @Override
            public void onSuccess(String firstUrl, String secondUrl, boolean hidden) {
                // Success also counts down, so the test does not hang; code then stays 0 and the
                // assertion fails.
                done.countDown();
            }

            @Override
            public void onError(int c) {
                code[0] = c;
                done.countDown();
            }
        });
        await(done);
        assertEquals(-1, code[0]);
    }
}
