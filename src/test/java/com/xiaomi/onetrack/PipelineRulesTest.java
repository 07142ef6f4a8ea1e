package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.HandlerThread;
import android.os.Parcel;

import com.xiaomi.onetrack.cache.RetryHandler;
import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.ControlUtils;
import com.xiaomi.onetrack.config.DbRecord;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.db.model.EventRecord;
import com.xiaomi.onetrack.event.EventData;
import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.hash.HashUtils;
import com.xiaomi.onetrack.upload.EventSender;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidStatusService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PipelineRulesTest {

    @Before
    public void setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration("app-1", "store", false));
    }

    // An upload of a priority is queued once after its interval; a running back-off holds new requests.
    @Test
    public void retryHandlerQueuesByPriorityAndHoldsDuringBackOff() {
        assertEquals(1000, ControlUtils.getRetryInterval(0));
        assertEquals(15000, ControlUtils.getRetryInterval(1));
        assertEquals(15 * 60 * 1000, ControlUtils.getRetryInterval(2));
        HandlerThread thread = new HandlerThread("retry");
        thread.start();
        RetryHandler handler = new RetryHandler(thread.getLooper());
        handler.sendDelayed(1, false);
        assertTrue(handler.hasMessages(1));
        handler.sendEmptyMessageDelayed(1000, 60000);
        handler.sendDelayed(2, true);
        assertFalse(handler.hasMessages(2));
        thread.quit();
    }

    // Without a key exchange the upload ids stay empty, so nothing is uploaded.
    @Test
    public void uploadIsGatedUntilTheKeyExchangeGaveIds() {
        String[] ids = com.xiaomi.onetrack.hash.ConfigManager.getInstance().getIdentifiers();
        assertEquals("", ids[0]);
        assertEquals("", ids[1]);
        assertFalse(ControlUtils.canUpload());
    }

    // A key with no stored config answers the caller's default and may be requested.
    @Test
    public void configWithoutRecordGivesDefaults() {
        assertEquals(7, ConfigManager.getInstance().getInt("game", "login", "priority", 7));
        assertEquals("x", ConfigManager.getInstance().getString("game", "login", "name", "x"));
        assertTrue(CloudConfigManager.shouldRefresh("game"));
    }

    // A config entry read into the cache is gone once the entry is removed.
    @Test
    @SuppressWarnings("unchecked")
    public void removedConfigEntryIsNoLongerAnswered() throws Exception {
        Field cache = ConfigManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        DbRecord record = new DbRecord();
        record.key = "ads";
        ((Map<String, DbRecord>) cache.get(ConfigManager.getInstance())).put("ads", record);
        assertEquals(record, ConfigManager.getInstance().getEntry("ads"));
        ConfigManager.getInstance().removeEntry("ads");
        assertNull(ConfigManager.getInstance().getEntry("ads"));
    }

    // The OAID is never looked up on the main thread, and the system OAID read does not loop back.
    @Test
    public void oaidRefusesMainThreadAndDoesNotRecurse() throws Exception {
        assertEquals("", OaidManager.getInstance().getOaid(RuntimeEnvironment.getApplication()));
        assertEquals("", DeviceUtil.getOaid(RuntimeEnvironment.getApplication()));
        final String[] off = new String[1];
        Thread worker = new Thread(() -> off[0] = OaidManager.getInstance().getOaid(RuntimeEnvironment.getApplication()));
        worker.start();
        worker.join(10000);
        assertEquals("", off[0]);
    }

    // The OAID status proxy asks the service for the OAID and, by its own call, for the limited flag.
    @Test
    public void oaidStatusProxyAsksEachCallByItsOwnCode() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-1");
                } else {
                    reply.writeInt(code == 2 ? 1 : 0);
                }
                return true;
            }
        };
        IOaidStatusService proxy = new IOaidStatusService.IOaidStatusServiceProxy(service);
        assertEquals("oaid-1", proxy.getOaid());
        assertTrue(proxy.isOaidTrackLimited());
    }

    // An event needs a name and a JSON payload; a plain event has priority 1 unless configured.
    @Test
    public void eventRecordValidity() {
        EventSender ok = new EventSender("login", "app-1", "pkg", "{}");
        assertEquals(1, ok.getPriority());
        assertEquals("login", ok.getEventName());
        assertFalse(new EventSender("", "app-1", "pkg", "{}").isValid());
        assertFalse(new EventSender("login", "app-1", "pkg", "not json").isValid());
    }

    // The monitor URLs an ad event carries in its body become URL rows for the ping queue.
    @Test
    public void adEventMonitorUrlsBecomeRows() throws Exception {
        JSONObject body = new JSONObject().put(EventData.EventKeys.KEY_RESERVED,
                new JSONArray().put("http://127.0.0.1/imp").put("").put("http://127.0.0.1/clk"));
        JSONObject payload = new JSONObject().put(EventData.EventKeys.KEY_BODY, body);
        List<EventRecord> rows = new EventBatch("click", "app-1", "pkg", payload.toString()).getRecords();
        assertEquals(2, rows.size());
        assertEquals("http://127.0.0.1/imp", rows.get(0).getName());
        assertEquals("click", rows.get(1).getContent());
    }

    // Hex of keys and digests, in both cases.
    @Test
    public void hexEncoding() {
        assertEquals("0fa0", HashUtils.encodeHex(new byte[]{0x0f, (byte) 0xa0}, true));
        assertEquals("0FA0", HashUtils.encodeHex(new byte[]{0x0f, (byte) 0xa0}, false));
    }
}
