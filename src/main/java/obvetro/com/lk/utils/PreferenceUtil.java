/*
 * Stores typed values by key in the MultiProcessSharedPreferences singleton and reads them back,
 * falling back to a named SharedPreferences file. Every write overload saves only to the shared
 * store; the context and file_name some of them take play no part in writing. Reads try the shared
 * store first and consult the file only when the result equals the default. readString is the
 * exception: it reads the file first and, when the shared store is empty, copies the file's value
 * into the shared store. remove and clean act on the file and then on the shared store.
 */
package obvetro.com.lk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static void write(Context context, String file_name, String key, int value) {
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
    }

    public static void write(String key, int value) {
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
    }

    public static void write(Context context, String file_name, String key, long value) {
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
    }

    public static void write(String key, long value) {
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
    }

    public static void write(Context context, String file_name, String key, boolean value) {
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
    }

    public static void write(String key, boolean value) {
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
    }

    /**
     * A null value is dropped without writing. Both branches save the same way, so an empty string
     * is stored like any other value.
     */
    public static void write(Context context, String file_name, String key, String value) {
        if (value == null) return;
        if (value != null && value.equals("")) {
            MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
        } else {
            MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
        }
    }

    public static void write(String key, String value) {
        if (value == null) return;
        if (value != null && value.equals("")) {
            MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
        } else {
            MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().save(key, value);
        }
    }

    /**
     * A stored 0 in the shared store cannot be told apart from a missing key, so 0 there falls
     * back to the file, which also answers 0 when it lacks the key.
     */
    public static int readInt(Context context, String file_name, String key) {
        int ret = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getInt(key, 0);
        if (ret != 0) {
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * The same fallback is keyed on defValue. For example, with defValue -1, a shared value of 5
     * returns 5, and no shared value returns the file's value or -1.
     */
    public static int readInt(Context context, String file_name, String key, int defValue) {
        int ret = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getInt(key, defValue);
        if (ret != defValue) {
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * The test is a float comparison, so a stored 0.0 or -0.0 falls through to the file.
     */
    public static float readFloat(Context context, String file_name, String key) {
        float ret = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getFloat(key, 0);
        if (ret != 0) {
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sp.getFloat(key, 0);
    }

    public static float readFloat(Context context, String file_name, String key, float defValue) {
        float ret = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getFloat(key, defValue);
        if (ret != defValue) {
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    /**
     * Only a true in the shared store is returned directly; false or absence reads the file.
     */
    public static boolean readBoolean(Context context, String file_name, String key) {
        boolean ret = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getBoolean(key, false);
        if (ret) {
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static boolean readBoolean(Context context, String file_name, String key, boolean defValue) {
        boolean ret = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getBoolean(key, defValue);

        // With defValue true, a false from the shared store is returned at once and the file is
        // never read. With defValue false, a false falls back to the file as in the overload
        // above.
        if (!ret && defValue) {
            return ret;
        }

        if (ret) {
            return ret;
        }
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * A null context or an empty file_name or key gives "" without touching either store.
     */
    public static String readString(Context context, String file_name, String key) {
        if (context == null || StringUtils.isEmpty(file_name) || StringUtils.isEmpty(key))
            return "";

        // The file is read first. An empty or missing file value returns what the shared store
        // holds, or "".
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        String ret_file = sp.getString(key, "");
        if (ret_file.equals("")) {
            return MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString(key, "");
        }

        // When the file has a value, a non-empty shared value wins and is saved back to the shared
        // store. Otherwise the file value is written into the shared store, so later reads find it
        // there.
        String ret_json = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString(key, "");
        if (!StringUtils.isEmpty(ret_json)) {
            write(context, file_name, key, ret_json);
            return ret_json;
        }
        write(context, file_name, key, ret_file);
        return ret_file;
    }

    public static String readString(Context context, String file_name, String key, String defValue) {
        if (context == null || StringUtils.isEmpty(file_name) || StringUtils.isEmpty(key))
            return defValue;

        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        String ret_file = sp.getString(key, defValue);
        // When the file holds nothing or holds defValue itself, the shared store's value is
        // returned, or defValue when it holds none.
        if (ret_file.equals(defValue)) {
            return MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString(key, defValue);
        }

        String ret_json = MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().getString(key, defValue);
        // A shared value equal to defValue counts as absent here. For example, defValue "none",
        // file "a" and shared "none" return "a" and write "a" into the shared store.
        if (!StringUtils.isEmpty(ret_json) && !ret_json.equals(defValue)) {
            write(context, file_name, key, ret_json);
            return ret_json;
        }
        write(context, file_name, key, ret_file);
        return ret_file;
    }

    public static void remove(Context context, String file_name, String key) {
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // commit applies the removal synchronously before the shared store is changed.
        editor.commit();
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().remove(key);
    }

    public static void clean(Context context, String file_name) {
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        // removeAll is called on the shared store whatever file_name is passed.
        MultiProcessSharedPreferences.getMultiProcessSharedPreferencesInstance().removeAll();
    }

}
