package app.asset.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.tasks.data.store.prefs.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void prefStoreWritesAndReadsBackEachType() {
        Context context = RuntimeEnvironment.getApplication();
        PrefStore.init(context);
        PrefStore.putString("s", "v");
        PrefStore.putInt("i", 7);
        PrefStore.putLong("l", 1L << 40);
        PrefStore.putBoolean("b", true);
        PrefStore.init(context);
        assertEquals("v", PrefStore.getString("s", ""));
        assertEquals(7, PrefStore.getInt("i", 0));
        assertEquals(1L << 40, PrefStore.getLong("l", 0L));
        assertTrue(PrefStore.getBoolean("b", false));
        assertEquals(3, PrefStore.getInt("absent", 3));
    }

    @Test
    public void prefHelperKeepsIdBytesAsHexAndIgnoresUnknownIds() {
        PrefHelper.setup(RuntimeEnvironment.getApplication());
        byte[] id = {0, 1, (byte) 0xAB, (byte) 0xFF, 0x7F};
        PrefHelper.writeStringPref(19, id);
        assertArrayEquals(id, PrefHelper.readStringPref(19));
        PrefHelper.writeIntPref(23, 42);
        assertEquals(42, PrefHelper.readIntPref(23));
        assertEquals(0, PrefHelper.readIntPref(99));
        assertEquals(0, PrefHelper.readStringPref(99).length);
    }

    @Test
    public void fileLoggerJoinsItsTwoKeys() {
        FileLogger.init(RuntimeEnvironment.getApplication());
        FileLogger.putInt("mode", "pay", 2);
        assertEquals(2, FileLogger.pickLayoutMode("mo", "depay", 0));
        assertEquals(5, FileLogger.pickLayoutMode("mode", "other", 5));
    }
}
