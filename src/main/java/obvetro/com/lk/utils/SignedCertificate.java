/*
 * Runtime environment checks, each returning a boolean. Emulators are detected from system
 * properties, root from an su binary in any PATH directory, and debugging from the app's
 * ApplicationInfo flags. The methods share no state and can be called in any order.
 */
package obvetro.com.lk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Description: 运行环境检测（模拟器、root、可调试）
 */
public class SignedCertificate {

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get(String).
     * Failures propagate to the caller, and the receiver passed to invoke is ignored because get
     * is static.
     */
    private static String getSystemProp(String key) throws Exception {
        Class<?> clazz = Class.forName("android.os.SystemProperties");
        Method getMethod = clazz.getMethod ("get", new Class<?>[]{ String.class });
        return (String) getMethod.invoke(clazz, new Object[]{ key });
    }

    /**
     * 检测模拟器
     *
     * @return
     * boolean
     */
    public static boolean checkEmulator() {
        try {
            // 通过系统属性 ro.hardware、ro.kernel.qemu、ro.product.model 判断

            boolean goldfish = getSystemProp("ro.hardware").contains("goldfish");
            // Any non-empty ro.kernel.qemu value counts as an emulator. If any property read
            // throws, the whole check returns false.
            boolean emu = getSystemProp("ro.kernel.qemu").length() > 0;
            boolean sdk = getSystemProp("ro.product.model").equals("sdk");

            if (sdk || goldfish || emu) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测root
     *
     * @return
     * boolean
     */
    public static  boolean isDeviceRooted() {
        int flag=0;
        Map<String, String> env = System.getenv();
        if(env!=null){
            String path= env.get("PATH");
            if(path!=null){
                // Every PATH entry is tested. For example, PATH /sbin:/system/bin checks /sbin/su
                // and /system/bin/su, and one hit is enough.
                for(String pathdir : path.split(":")){
                    if(new File(pathdir + "/su").exists()){
                        flag=1;
                    }
                }
            }
        }
        return flag==1;
    }

    /**
     * 检测可调试属性
     * 通过ApplicationInfo.FLAG_DEBUGGABLE来判断，可调试时返回true
     *
     * @param context
     * @return boolean
     */
    public static boolean checkDebuggable(Context context) {
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

}
