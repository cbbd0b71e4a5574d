/*
 * Robolectric checks on PreferenceUtil, which writes into the MultiProcessSharedPreferences store.
 * Its reads take a context and a file name and fall back to that SharedPreferences file when the
 * store gives 0 or the default. For strings the store wins; a value found only in the file is
 * copied into the store. remove and clean clear both places.
 */
package obvetro.com.lk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences file() {
        // The fallback file that the tests pass to PreferenceUtil as "f".
        return context.getSharedPreferences("f", Context.MODE_PRIVATE);
    }

    @Test
    public void writesGoToTheSharedStoreAndReadsFallBackToTheFile() {
        PreferenceUtil.write("i", 7);
        // This write names the file, yet the value is read back below through the same fallback
        // reads as the store-only writes.
        PreferenceUtil.write(context, "f", "b", true);
        PreferenceUtil.write("l", 9L);
        assertEquals(7, PreferenceUtil.readInt(context, "f", "i"));
        assertTrue(PreferenceUtil.readBoolean(context, "f", "b"));
        // The long is read straight from the store, showing that the context-free write lands
        // there.
        assertEquals(9L, MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getLong("l", 0));

        // A 0 (or the default) in the store falls through to the file.
        file().edit().putInt("fi", 5).putFloat("ff", 2.5f).putBoolean("fb", true).commit();
        assertEquals(5, PreferenceUtil.readInt(context, "f", "fi"));
        // "fi" exists only in the file, so both forms return 5, and the -1 default goes unused.
        assertEquals(5, PreferenceUtil.readInt(context, "f", "fi", -1));
        assertEquals(2.5f, PreferenceUtil.readFloat(context, "f", "ff"), 0);
        assertTrue(PreferenceUtil.readBoolean(context, "f", "fb", false));
    }

    @Test
    public void stringsPreferTheStoreAndFallBackToTheFile() {
        PreferenceUtil.write("s", "store");
        assertEquals("store", PreferenceUtil.readString(context, "f", "s"));
        assertEquals("store", PreferenceUtil.readString(context, "f", "s", "def"));
        file().edit().putString("s", "file").commit();
        // The file now holds "file" under "s", but the store's value still wins.
        assertEquals("store", PreferenceUtil.readString(context, "f", "s"));
        file().edit().putString("t", "file").commit();
        assertEquals("file", PreferenceUtil.readString(context, "f", "t", "def"));
        // Reading "t", which existed only in the file, also copied it into the store.
        assertEquals("file", MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString("t", ""));
        // A key missing from both places gives the caller's default.
        assertEquals("def", PreferenceUtil.readString(context, "f", "none", "def"));
    }

    @Test
    public void removeAndCleanEmptyBoth() {
        PreferenceUtil.write("r", "store");
        file().edit().putString("r", "file").putString("k", "file").commit();
        // One remove clears the key from both the file and the store.
        PreferenceUtil.remove(context, "f", "r");
        assertFalse(file().contains("r"));
        assertEquals("", MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString("r", ""));
        PreferenceUtil.write("k", "store");
        // clean empties both places, so "k" is gone from each.
        PreferenceUtil.clean(context, "f");
        assertFalse(file().contains("k"));
        assertEquals("", MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString("k", ""));
    }
}
