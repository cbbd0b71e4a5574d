/*
 * System-level helpers built on the application context from MainApplication. They force a GC,
 * open a view intent to install a file, check a file against an expected SHA-1, and look up a
 * process name by pid. install relies on FileUtils for free space and MIME type, and shows a
 * warning toast instead of starting when space is short. The class holds no state.
 */
package obvetro.com.lk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.common.Constant;

public class SystemUtil {

    public synchronized static void SystemGC() {
        // System.gc only requests a collection, which the runtime may defer or ignore.
        System.gc();
    }

    public static void install(File file) {
        // Install is refused when FileUtils.getSDFreeSize reports less than SD_INSTALL_FREE_SD. The
        // toast names its value, 30M.
        if (FileUtils.getSDFreeSize() < Constant.SD_INSTALL_FREE_SD) {
            TastyToast.makeText(MainApplication.getContextObject(), "亲~您的手机空间不足30M，请清理您的手机空间！", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            return;
        }

        Intent it = new Intent();
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        String type = FileUtils.getMIMEType(file.getName());
        it.setDataAndType(Uri.fromFile(file), type);
        MainApplication.getContextObject().startActivity(it);
    }

    /**
     * True only if the SHA-1 of f, as 40 lowercase hex digits, equals sha1 exactly. An empty sha1
     * or any exception gives false.
     */
    public static boolean checkApkFileComplete(File f, String sha1) {

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[1024];
            int readNum;

            FileInputStream fis = new FileInputStream(f);
            try {
                // Reads 1 KB chunks until read stops returning bytes. The finally block closes the
                // stream even when a read throws.
                while ((readNum = fis.read(buf)) > 0) {
                    md.update(buf, 0, readNum);
                }
            } finally {
                fis.close();
            }

            // Signum 1 keeps the digest non-negative, and %040x left-pads with zeros, so a hash
            // that starts with zero bytes still has 40 digits.
            BigInteger bigInt = new BigInteger(1, md.digest());
            String result = String.format("%040x", bigInt);

            if (StringUtils.isEmpty(result) || StringUtils.isEmpty(sha1)) {
                return false;
            }

            if (sha1.equals(result)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getProcessName(Context context, int pid) {
        synchronized (SystemUtil.class) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            // getRunningAppProcesses can return null. Otherwise the first entry whose pid matches
            // gives the name, and no match gives null.
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

}
