/*
 * Runs the CacheApplication worker against a local server that answers 206 with four bytes and
 * counts its requests. The test expects startWork to fail with IllegalArgumentException before the
 * worker computes any start position or sends any request.
 */
package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    // The worker's input keys, the Range header's name and the file mode are hidden strings: with them undecoded
    // the run stops before the request, so the server that answers 206 is never asked.
    @Test
    public void workerStopsAtTheHiddenRangeHeaderBeforeAskingTheServer() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back into the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            requests.incrementAndGet();
            // 206 is Partial Content, the status a ranged request expects, with a content length
            // of exactly four bytes.
            exchange.sendResponseHeaders(206, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            CacheApplication worker = new CacheApplication(RuntimeEnvironment.getApplication(),
                    new WorkerParameters(new Data(Collections.singletonMap("", url))));
            try {
                // The failure arrives through the future as an ExecutionException; the ten-second
                // limit keeps a hung run from blocking the suite.
                worker.startWork().get(10, TimeUnit.SECONDS);
                fail("the run cannot pass the hidden header name");
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof IllegalArgumentException);
            }
            // initialPosition stays 0, so no resume offset was worked out.
            assertEquals(0, worker.initialPosition);
            assertEquals(0, requests.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
