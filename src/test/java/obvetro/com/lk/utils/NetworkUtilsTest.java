/*
 * Robolectric checks on MyHttpUtils and NetWorkUtil. The post helpers are run against
 * MockWebServer, and each result is read as the first Message sent to a main-looper Handler.
 * Connectivity, ping and Wi-Fi switching are checked through the shadowed system services.
 */
package obvetro.com.lk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends one post and returns the first message its handler receives. Robolectric's main looper
     * runs posted messages only when idled, so the loop sleeps 50 ms and idles it up to 100 times,
     * about 5 seconds. Message.obtain copies each message because the original is recycled once
     * handleMessage returns.
     */
    private Message post(MockWebServer server, Map<String, String> params, boolean unvalidated) throws Exception {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        if (unvalidated) {
            MyHttpUtils.postUnvalidateUrlparams(server.url("/p").toString(), params, handler);
        } else {
            MyHttpUtils.postCommonparams(server.url("/p").toString(), params, handler);
        }
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no message arrived in time, get(0) throws and the test fails.
        return messages.get(0);
    }

    @Test
    public void postAnswersTheHandler() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        // Two 500 responses are queued: one for the failing unvalidated post and one for the
        // postCommonparams call.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        Map<String, String> params = new HashMap<>();
        params.put("plugName", "update");
        Message ok = post(server, params, true);
        // A successful post answers with what 200 and the response body as obj.
        assertEquals(200, ok.what);
        assertEquals("ok", ok.obj);
        Message failed = post(server, params, true);
        // A failed unvalidated post answers with what 202 and the plugName parameter as obj, so
        // the caller can tell which request failed.
        assertEquals(202, failed.what);
        assertEquals("update", failed.obj);
        // postCommonparams on a 500 answers with a null obj; its what is not checked.
        assertEquals(null, post(server, params, false).obj);
        server.shutdown();
    }

    @Test
    public void networkNeedsAConnectionAndAPing() {
        // Robolectric starts with an active network, so the check passes until that network is
        // removed.
        assertTrue(NetWorkUtil.isNetworkAvailable(context));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetWorkUtil.isNetworkAvailable(context));
        assertTrue(NetWorkUtil.Ping("127.0.0.1"));
        // A name under .invalid never resolves, so the ping gives false.
        assertFalse(NetWorkUtil.Ping("not-a-host.invalid"));
    }

    @Test
    public void wifiIsSwitchedOn() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // Wi-Fi starts off here, and openWifiAuto must switch it on.
        NetWorkUtil.openWifiAuto(context);
        assertTrue(wifi.isWifiEnabled());
    }
}
