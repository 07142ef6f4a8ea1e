/*
 * Calls each Callbacks.Handler implementation with the same arguments and compares its result with
 * what the package manager or the application reports. setUp hands the application to
 * ContextHolder before any handler runs.
 */
package app.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeHandlersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().init(app);
    }

    private static Object call(Callbacks.Handler handler) throws Throwable {
        // Every handler gets the same arguments, so the expected value comes from the platform
        // alone.
        return handler.invoke(0, 0L, "", null);
    }

    @Test
    public void eachProviderReturnsItsValue() throws Throwable {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals("com.yx.cshcr.mi", call(new PackageNameProvider()));
        assertEquals(info.versionName, call(new VersionNameProvider()));
        // The version code is compared as a decimal string, not a number.
        assertEquals(String.valueOf(info.versionCode), call(new VersionCodeProvider()));
        assertEquals(String.valueOf(app.getPackageManager().getInstalledPackages(0).size()), call(new CountProvider()));
        assertEquals(app.getPackageCodePath(), call(new ContextInfoProvider()));
        // class and method names come hidden from the native side: nothing to call
        assertNull(call(new IdentifierProvider()));
        // ReflectiveNumberReader answers "0" in this environment.
        assertEquals("0", call(new ReflectiveNumberReader()));
    }

    @Test
    public void debuggableFlagFollowsTheApplicationInfo() throws Throwable {
        ApplicationInfo appInfo = app.getApplicationInfo();
        // The flag is changed on the application's own ApplicationInfo, and DebuggableCheck reads
        // it at call time, so clearing and setting the bit flips its result.
        appInfo.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(false, call(new DebuggableCheck()));
        appInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(true, call(new DebuggableCheck()));
    }
}
