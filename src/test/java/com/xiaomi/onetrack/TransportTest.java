package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The transport's request methods, charsets and the connectivity service name are hidden strings: these tests
 * pin where the posts and the network check stop while they stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    // F2/F6: the event post and the form post reach no server while their request method is hidden.
    @Test
    public void postsStopAtTheHiddenRequestMethod() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration("app-1", "store", false));
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
            assertNull(HttpUtil.sendBytes(url, new byte[]{1, 2, 3}));
            assertNull(HttpUtil.send(url, new HashMap<>(), false));
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }

    // Robolectric's default network is connected; the pipeline's check looks the service up by a hidden name.
    @Test
    public void networkCheckStopsAtTheHiddenServiceName() {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration("app-1", "store", false));
        assertFalse(NetworkUtils.isNetworkConnected());
        assertEquals(OneTrack.NetType.UNKNOWN, NetworkUtils.getNetType(RuntimeEnvironment.getApplication()));
    }
}
