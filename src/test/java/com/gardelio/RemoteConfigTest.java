/*
 * Loads the native bridge and starts the splash controller with the application. It then checks
 * that RemoteConfig's lookups, the native cache clear, PaymentReporter's call and hsiblp.GmLsiC
 * all run in this environment, each lookup returning an empty value.
 */
package com.gardelio;

import static org.junit.Assert.assertEquals;

import com.nativebridge.NativeBridge;
import com.report.PaymentReporter;
import com.tormeto.hsiblp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.splash.SplashAdController;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void answersThroughTheNativeLibrary() {
        // The bridge is loaded before any RemoteConfig call reaches the native library.
        NativeBridge.load();
        SplashAdController.getInstance().onInitState(RuntimeEnvironment.getApplication());
        assertEquals("", RemoteConfig.getRemoteValue("switch"));
        assertEquals("", RemoteConfig.getJsonValue("switch"));
        // Clearing the cache and the PaymentReporter call must complete without throwing before
        // the last lookup.
        RemoteConfig.clearNativeCache();
        PaymentReporter.AVDYrdExGHDeTTrmuVe();
        assertEquals("", hsiblp.GmLsiC());
    }
}
