/*
 * Tests CrashClientImpl's GET, POST and asynchronous POST against an in-process HttpServer whose
 * /echo handler answers "method|raw query|body", so each body shows what the client sent. Before
 * each test a fresh server starts on a free port, and after each test it stops. Paths ending in
 * "missing" get 404. A port with no listener makes the client return code 0 and an empty body
 * instead of throwing.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The HTTP helper against a local server that echoes method, query and body. */
@RunWith(RobolectricTestRunner.class)
public class CrashClientImplTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // getRawQuery returns null when the URL has no query, which is why the POST
            // expectations contain "null".
            String query = exchange.getRequestURI().getRawQuery();
            byte[] out = (exchange.getRequestMethod() + "|" + query + "|" + body).getBytes(StandardCharsets.UTF_8);
            // A context matches by path prefix, so /echo/missing still reaches this handler and
            // gets 404 with the echo as body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200, out.length);
            // Closing the response body stream ends the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReturnCodeAndBody() {
        CrashClientImpl client = new CrashClientImpl();
        // The one-entry map becomes the query "city=1"; a GET carries no body, so the echo ends at
        // the last "|".
        ConfigResponse get = client.getWithParams(base, Collections.singletonMap("city", "1"));
        assertEquals(200, get.getCode());
        assertEquals("GET|city=1|", get.getBody());
        ConfigResponse post = client.post(base, "{\"a\":1}");
        // getStatusCode reports the same 200 that getCode does.
        assertEquals(200, post.getStatusCode());
        assertEquals("POST|null|{\"a\":1}", post.getBody());
        assertEquals(404, client.get(base + "/missing").getCode());
    }

    @Test
    public void postAsyncAnswersOnTheMainThread() throws Exception {
        final List<String> got = new ArrayList<>();
        // The callback records whether it runs on the main looper, together with the echoed body.
        new CrashClientImpl().postAsync(base, "x", response ->
                got.add((Looper.myLooper() == Looper.getMainLooper()) + ":" + response.getBody()));
        // The request runs in the background, and Robolectric's paused main looper runs posted
        // callbacks only when idled, so each round sleeps and then idles, for at most 100 rounds
        // of 50 ms.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        assertEquals("true:POST|null|x", got.get(0));
    }

    @Test
    public void unreachableServerGivesTheEmptyResponse() throws Exception {
        // Binding and then closing a socket leaves a local port with no listener, so connections
        // to it are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + closed.getLocalPort() + "/echo";
        closed.close();
        CrashClientImpl client = new CrashClientImpl();
        // A failed connection yields code 0 rather than an exception.
        assertEquals(0, client.get(base).getCode());
        ConfigResponse post = client.post(base, "x");
        assertEquals(0, post.getCode());
        assertTrue(post.getBody().isEmpty());
    }
}
