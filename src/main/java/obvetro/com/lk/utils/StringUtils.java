/*
 * Static string helpers: an emptiness test used by the other utility classes, conversion of boxed
 * values to strings, a hash built with multiplier 31, and a random letters-and-digits generator.
 * Several methods synchronize on the class, so those calls run one at a time, though they share no
 * state.
 */
package obvetro.com.lk.utils;

import android.text.TextUtils;

import java.util.Random;

public class StringUtils {
    /**
     * Null and "" are empty; a whitespace-only string is not.
     */
    public synchronized static boolean isEmpty(String str) {
        if (str == null || str.length() <= 0)
            return true;
        else
            return false;
    }

    /**
     * Null becomes "", and wrapper types print as their primitive would. For example, Double 2.0
     * gives "2.0" and Byte -1 gives "-1".
     */
    public static String convertObjectToString(Object obj) {
        if (obj != null) {
            if (obj instanceof String) {
                return ((String) obj).toString();
            } else if (obj instanceof Integer) {
                return "" + ((Integer) obj).intValue();
            } else if (obj instanceof Long) {
                return "" + ((Long) obj).longValue();
            } else if (obj instanceof Double) {
                return "" + ((Double) obj).doubleValue();
            } else if (obj instanceof Float) {
                return "" + ((Float) obj).floatValue();
            } else if (obj instanceof Short) {
                return "" + ((Short) obj).shortValue();
            } else if (obj instanceof Byte) {
                return "" + ((Byte) obj).byteValue();
            } else if (obj instanceof Boolean) {
                return ((Boolean) obj).toString();
            } else if (obj instanceof Character) {
                return ((Character) obj).toString();
            } else {
                return obj.toString();
            }
        }
        return "";
    }

    public static synchronized Object StringToJSONArray(String sArray) {

        if (TextUtils.isEmpty(sArray))
            return null;

        return null;
    }

    /**
     * Uses the same recurrence as String.hashCode and wraps silently on int overflow. For example,
     * "ab" gives 97*31+98 = 3105. An empty key gives 0, and a null key throws.
     */
    public static int hashCode(String key) {
        int hash = 0;
        if (key.length() > 0) {
            for (char c : key.toCharArray()) {
                hash = hash * 31 + c;
            }
        }
        return hash;
    }

    public static String getCharAndNumr(int length) {
        synchronized (StringUtils.class) {
            String val = "";
            Random random = new Random();
            for (int i = 0; i < length; i++) {
                // Each position is a letter or a digit with equal odds, and letters split evenly
                // between upper and lower case, so about half the output is digits.
                String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
                if ("char".equalsIgnoreCase(charOrNum)) { // 字母
                    // 65为大写字母起点，97为小写字母起点
                    int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                    val += (char) (choice + random.nextInt(26));
                } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                    val += String.valueOf(random.nextInt(10));
                }
            }
            // The result has exactly length characters; zero or a negative length gives "".
            return val;

        }
    }

}
