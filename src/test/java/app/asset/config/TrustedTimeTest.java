/*
 * Tests SntpClient and LogTags.sync against a UDP responder on the loopback address. Setup points
 * SntpClient.port at the responder's system-chosen port, and teardown restores 123. The responder
 * answers each 48-byte request by echoing the client's transmit timestamp as the originate
 * timestamp and putting now plus one hour in the receive and transmit fields, so a correct client
 * finds an offset of about 3600000 ms. The stratum field lets a test make the server's replies
 * report stratum 0.
 */
package app.asset.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** SNTP queries against a tiny NTP responder on 127.0.0.1 whose clock runs one hour ahead. */
@RunWith(RobolectricTestRunner.class)
public class TrustedTimeTest {
    private static final long AHEAD = 3600_000L;
    private DatagramSocket server;
    /**
     * The test thread writes this field while the responder thread reads it for each reply, so it
     * is volatile.
     */
    private volatile int stratum = 2;

    @Before
    public void startResponder() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        SntpClient.port = server.getLocalPort();
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    byte[] buf = new byte[48];
                    DatagramPacket req = new DatagramPacket(buf, buf.length);
                    // receive blocks until a request arrives; closing the socket makes it throw,
                    // which ends the loop through the ignored catch.
                    server.receive(req);
                    byte[] out = new byte[48];
                    out[0] = 0x24; // LI 0, version 4, mode 4 (server)
                    out[1] = (byte) stratum;
                    // In the 48-byte NTP packet, the originate timestamp sits at offset 24,
                    // receive at 32 and transmit at 40.
                    System.arraycopy(buf, 40, out, 24, 8); // originate = client's transmit
                    long now = System.currentTimeMillis() + AHEAD;
                    writeNtp(out, 32, now);
                    writeNtp(out, 40, now);
                    server.send(new DatagramPacket(out, 48, req.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread does not keep the JVM alive while it is blocked in receive.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopResponder() {
        server.close();
        SntpClient.port = 123;
    }

    private static void writeNtp(byte[] b, int off, long millis) {
        // NTP counts seconds from 1900, and adding 2208988800 shifts a 1970-based count to that
        // start. The fraction is a 32-bit binary fraction of a second: 500 ms gives 500 × 2^32 /
        // 1000 = 0x80000000.
        long secs = millis / 1000L + 2208988800L;
        long frac = (millis % 1000L) * 0x100000000L / 1000L;
        // Both 32-bit values are written big-endian: byte i takes bits 24-8i up to 31-8i.
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (secs >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (frac >> (24 - 8 * i));
        }
    }

    @Test
    public void queryReadsTheServerClockOffset() {
        SntpClient client = new SntpClient();
        assertTrue(client.query("127.0.0.1", 5000));
        // getStartTime is expected to hold the clock offset, and getInitialized the corrected
        // current time, both within 1 s.
        assertEquals(AHEAD, client.getStartTime(), 1000);
        assertEquals(System.currentTimeMillis() + AHEAD, client.getInitialized(), 1000);
    }

    @Test
    public void syncMakesCurrentDateFollowTheServer() throws Exception {
        LogTags tags = LogTags.getInstance();
        tags.hosts = new String[]{"127.0.0.1"};
        tags.sync();
        // sync completes asynchronously, so this polls up to 100 × 50 ms = 5 s for synced.
        for (int i = 0; i < 100 && !tags.synced; i++) Thread.sleep(50);
        assertTrue(tags.synced);
        assertEquals(System.currentTimeMillis() + AHEAD, tags.getCurrentDate().getTime(), 1000);
    }

    @Test
    public void unsynchronisedServerOrSilentHostIsRefused() throws Exception {
        // A reply with stratum 0 must be refused. After the socket closes no reply comes, so the
        // 300 ms query must fail as well.
        stratum = 0;
        assertFalse(new SntpClient().query("127.0.0.1", 2000));
        server.close();
        assertFalse(new SntpClient().query("127.0.0.1", 300));
    }
}
