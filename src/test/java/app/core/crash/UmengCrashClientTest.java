/*
 * Checks that UmengCrashClient.onLogGenerated hands the log to MobclickAgent.reportError; each
 * recorded call holds the method name at index 0 and the log type at index 2.
 */
package app.core.crash;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UmengCrashClientTest {

    @Test
    public void generatedLogIsHandedToTheUploader() {
        // calls is static, so it is cleared to make index 0 this test's call.
        MobclickAgent.calls.clear();
        UmengCrashClient client = new UmengCrashClient();
        client.onLogGenerated(new File("crash.log"), "java");
        assertEquals("reportError", MobclickAgent.calls.get(0)[0]);
        assertEquals("java", MobclickAgent.calls.get(0)[2]);
    }
}
