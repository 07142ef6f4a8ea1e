/*
 * Tests that ConfigLoader applies a saved remote-config payload and saves a fresh server answer
 * for reuse. payload() builds a JSON object with two decoded keys, one holding 0 and one holding
 * the entries array. The tests check that loading puts that array into RemoteConfigManager.config
 * and notifies the RemoteConfig listener.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardelio.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.codec.text.decode.StringDecoder;
import app.asset.codec.text.decode.TextDecoder;
import app.asset.config.PrefStore;
import app.net.http.ConfigResponse;
import app.schedule.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    /**
     * The key names come from the decoders; the tests rely only on the loader reading the same
     * keys.
     */
    private static String payload(JSONArray entries) throws Exception {
        JSONObject json = new JSONObject();
        json.put(TextDecoder.decode(new byte[]{}, 109), 0);
        json.put(StringDecoder.decode(new byte[]{}, 138), entries);
        return json.toString();
    }

    // startLoad and the other triggers first set a flag under a hidden key, which the stand-in decoders make
    // the same key as the payload's: the test starts at the load they lead to.
    @Test
    public void savedPayloadIsApplied() throws Exception {
        JSONArray entries = new JSONArray().put(new JSONObject().put("k", "v"));
        PrefStore.putString(StringDecoder.decode(new byte[]{}, 41), payload(entries));
        final boolean[] told = {false};
        RemoteConfig.setListener(() -> told[0] = true);
        // Clearing config first shows that the later value comes from this load.
        RemoteConfigManager.getInstance().config = null;

        assertTrue(ConfigLoader.getInstance().hasSavedConfig());
        ConfigLoader.getInstance().loadSavedConfig();

        assertEquals(entries.toString(), RemoteConfigManager.getInstance().config.toString());
        assertEquals(2, RemoteConfigManager.getInstance().source);
        assertTrue(told[0]);
    }

    @Test
    public void answerIsSavedForTheNextStart() throws Exception {
        // An empty saved string counts as having no saved config.
        PrefStore.putString(StringDecoder.decode(new byte[]{}, 41), "");
        assertFalse(ConfigLoader.getInstance().hasSavedConfig());
        JSONArray entries = new JSONArray().put(new JSONObject().put("ad", "on"));
        // A 200 answer is expected to be both applied and written to prefs, which hasSavedConfig
        // then reports.
        ConfigLoader.getInstance().applyResponse(new ConfigResponse(200, payload(entries)));
        assertTrue(ConfigLoader.getInstance().hasSavedConfig());
        RemoteConfigManager.getInstance().config = null;
        ConfigLoader.getInstance().loadSavedConfig();
        assertEquals(entries.toString(), RemoteConfigManager.getInstance().config.toString());
    }
}
