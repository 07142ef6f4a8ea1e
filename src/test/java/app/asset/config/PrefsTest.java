/*
 * Tests for the preference helpers: PrefStore's typed get and put, PrefHelper's byte-array and int
 * slots addressed by numeric id, and SessionTimer's install and start times. Each test attaches
 * the Robolectric application to AppContextHolder first, because the stores are read through it.
 */
package app.asset.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.sdk.internal.core.AppContextHolder;
import app.core.tasks.data.store.prefs.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void prefStoreWritesAndReadsBackEachType() {
        // With no application attached, the put is expected to be dropped without throwing, so the
        // read returns the default.
        AppContextHolder.getInstance().attachApplication(null);
        PrefStore.putString("s", "dropped before the start");
        assertEquals("", PrefStore.getString("s", ""));
        AppContextHolder.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        PrefStore.putString("s", "v");
        PrefStore.putInt("i", 7);
        // 1L << 40 is outside int range, so this checks that putLong keeps the full 64 bits.
        PrefStore.putLong("l", 1L << 40);
        PrefStore.putBoolean("b", true);
        assertEquals("v", PrefStore.getString("s", ""));
        assertEquals(7, PrefStore.getInt("i", 0));
        assertEquals(1L << 40, PrefStore.getLong("l", 0L));
        assertTrue(PrefStore.getBoolean("b", false));
        assertEquals(3, PrefStore.getInt("absent", 3));
    }

    @Test
    public void prefHelperKeepsIdBytesAsHexAndIgnoresUnknownIds() {
        AppContextHolder.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        // The bytes include zero, values with the high bit set, and 0x7F, so a signed or unsigned
        // slip in the hex round trip would show.
        byte[] id = {0, 1, (byte) 0xAB, (byte) 0xFF, 0x7F};
        PrefHelper.writeStringPref(19, id);
        assertArrayEquals(id, PrefHelper.readStringPref(19));
        PrefHelper.writeIntPref(23, 42);
        assertEquals(42, PrefHelper.readIntPref(23));
        // Ids 19 and 23 are handled and 99 is not; reads of an unknown id give 0 and an empty
        // array.
        assertEquals(0, PrefHelper.readIntPref(99));
        assertEquals(0, PrefHelper.readStringPref(99).length);
    }

    @Test
    public void sessionTimerKeepsTheInstallTimeAcrossStarts() throws Exception {
        AppContextHolder.getInstance().attachApplication(RuntimeEnvironment.getApplication());
        SessionTimer first = new SessionTimer();
        first.init();
        // The 20 ms pause makes the second start time strictly later and sets a lower bound for
        // millisSinceInstall.
        Thread.sleep(20);
        SessionTimer second = new SessionTimer();
        second.init();
        assertEquals(first.installTime, second.installTime);
        assertTrue(second.startTime > first.startTime);
        assertTrue(second.millisSinceInstall() >= 20);
        // Far less than a second passes after init, so the whole-second count is expected to be 0.
        assertEquals(0, second.secondsSinceStart());
    }
}
