/*
 * Decides whether the device is online in two steps. First the connectivity service must report a
 * connected network. Then a shell ping to the address in the ping_address string resource must
 * exit with status 0. isNetworkAvailable runs both steps under a class-wide lock, so concurrent
 * callers check one at a time. Ping can also be called alone, and openWifiAuto turns Wi-Fi on
 * through the Wi-Fi service when it is off.
 */
package obvetro.com.lk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lz.lk.R;

import java.io.IOException;

public class NetWorkUtil {
    /**
     * 检查系统网络是否连上
     */
    public static boolean isNetworkAvailable(Context context) {
        // The lock is held across the ping, which can run until the -w 25 deadline, so other
        // callers wait that long too.
        synchronized (NetWorkUtil.class) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // From API 21 only the active network is checked; older releases scan the list of
                // all networks.
                if (Build.VERSION.SDK_INT >= 21) {
                    NetworkInfo mActiveNetInfo = connectivity.getActiveNetworkInfo();
                    // A connected active network still gives false when the ping fails. A missing
                    // or unconnected active network falls through to the final false.
                    if (mActiveNetInfo != null && mActiveNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (Ping(context.getString(R.string.ping_address))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                } else {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null && info.length > 0) {
                        for (int i = 0; i < info.length; i++) {
                            // The first connected network decides the result by its ping alone;
                            // networks after it are never looked at.
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                if (Ping(context.getString(R.string.ping_address))) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }

    }

    /**
     * 判断是否能ping通指定地址
     *
     * @param ip
     * @return true:可以ping通
     */

    public static Boolean Ping(String ip) {
        // The result is always a non-null Boolean, false unless the ping exits with 0.
        Boolean isOK = false;
        Process process = null;
        try {
            // ping ip 同时获取返回值，最好用正则表达式过滤返回值结果
            process = Runtime.getRuntime().exec("ping -c 3 -w 25 " + ip);
            // waitFor blocks until ping exits. Exit status 0 is read as reachable; any other
            // status, such as a failed name lookup, gives false.
            int ping = process.waitFor();
            //ping 成功
            if (ping == 0) {
                isOK = true;
            } else {
                isOK = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            isOK = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that waitFor cleared, so code further up the stack still
            // sees the interruption.
            Thread.currentThread().interrupt();
            isOK = false;
        } finally {
            // Ends the process if it still runs and closes its streams.
            if (process != null) {
                process.destroy();
            }
        }
        return isOK;
    }

    /**
     * WiFi未开启时自动开启WiFi
     * @param mContext
     */
    public static void openWifiAuto(Context mContext){
        // A null context makes the call a no-op.
        if(mContext!=null){
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

        }
    };

}
