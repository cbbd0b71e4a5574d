/*
 * Runs AppUpdatePlugin's AppUpdate action through HostExample against a MockWebServer. Each test
 * begins with a POST to the version check, whose queued answer chooses the path. updateType 1
 * opens AppUpdateActivity; its button downloads from downloadAddress and checks the SHA-1, and
 * install sends an outgoing ACTION_VIEW intent. updateType 2 downloads a wgt file and calls back
 * with its version, restart flag and path. The server answers in queue order, so the check's
 * answer is queued before any download.
 */
package obvetro.com.lk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lz.lk.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import obvetro.com.lk.HostExample;
import obvetro.com.lk.activity.AppUpdateActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdatePluginTest {

    /**
     * A fresh server and host for each test, since JUnit makes a new instance per test method.
     */
    private final MockWebServer server = new MockWebServer();
    private final HostExample host = new HostExample();
    /**
     * Body of every download; its SHA-1 is the value a passing check expects.
     */
    private final byte[] file = "the new package".getBytes();

    @Before
    public void setUp() throws Exception {
        server.start();
        host.open(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String sha1(byte[] bytes) throws Exception {
        // Signum 1 reads the digest as positive, and %040x pads to 40 hex digits, so leading zero
        // bytes survive and the text matches SignatureUtils-style lowercase hex.
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
    }

    private void answer(String result) {
        // Example: answer("\"a\":\"b\"") queues {"code":200,"result":{"a":"b"}}.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"result\":{" + result + "}}"));
    }

    private MockResponse download() {
        return new MockResponse().setBody(new Buffer().write(file));
    }

    private void checkForUpdate() throws Exception {
        // The arguments are the callback id, then 1.0, 1.1, the server's base URL and 1; the form
        // checks below pair them with Version, wgtversion and flag, and also expect updateType=2.
        host.call("AppUpdatePlugin", "AppUpdate", "[\"cb\",\"1.0\",\"1.1\",\"" + server.url("/") + "\",\"1\"]");
        // Waits up to 5 seconds for the check request, which is always the first one served.
        RecordedRequest check = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/bbtClientInter/api/user/getappversion", check.getPath());
        String form = check.getBody().readUtf8();
        for (String field : new String[]{"Version=1.0", "updateType=2", "wgtversion=1.1", "flag=1"}) {
            // The form body is the failure message, so a missing field shows what was sent.
            assertTrue(form, form.contains(field));
        }
    }

    private AppUpdateActivity updateDialog(String sha, MockResponse... downloads) throws Exception {
        // Queues the check's answer first, then the given download responses, matching the order
        // in which the plug-in asks for them.
        answer("\"updateType\":\"1\",\"isUpload\":\"0\",\"updateContent\":\"fixes\",\"apk_sha\":\"" + sha
                + "\",\"downloadAddress\":\"" + server.url("/first.apk") + "\",\"systemDownload2\":\"" + server.url("/second.apk") + "\"");
        for (MockResponse download : downloads) {
            server.enqueue(download);
        }
        checkForUpdate();
        // Pumps until the plug-in's started AppUpdateActivity, built by HostExample, is on top.
        assertTrue(host.pump(5000, () -> host.top() instanceof AppUpdateActivity));
        AppUpdateActivity dialog = (AppUpdateActivity) host.top();
        // Clicking update_now starts the first download; the dialog is returned for later clicks
        // and checks.
        dialog.findViewById(R.id.update_now).performClick();
        return dialog;
    }

    @Test
    public void fullUpdateDownloadsChecksAndInstalls() throws Exception {
        final AppUpdateActivity dialog = updateDialog(sha1(file), download());
        assertTrue(host.pump(10000, () -> dialog.findViewById(R.id.update_install_rel).getVisibility() == View.VISIBLE));
        // checkForUpdate already took the check request, so the next recorded request is the
        // download.
        assertEquals("/first.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        dialog.findViewById(R.id.update_install).performClick();
        // The install intent has no app component, so HostExample records it in outgoing instead
        // of launching it.
        assertTrue(host.pump(2000, () -> !host.outgoing.isEmpty()));
        Intent install = host.outgoing.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/lzxp_temp.apk"));
    }

    @Test
    public void fileWithAnotherSha1IsDownloadedAgainFromTheSecondUrl() throws Exception {
        // 0123 never equals a 40-digit SHA-1, so install fetches the file again from
        // systemDownload2. The count of 3 is the check, the first download and the second; no
        // install intent leaves.
        final AppUpdateActivity dialog = updateDialog("0123", download(), download());
        assertTrue(host.pump(10000, () -> dialog.findViewById(R.id.update_install_rel).getVisibility() == View.VISIBLE));
        dialog.findViewById(R.id.update_install).performClick();
        assertTrue(host.pump(10000, () -> server.getRequestCount() == 3));
        assertEquals("/first.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("/second.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(host.outgoing.isEmpty());
    }

    @Test
    public void failedDownloadReenablesTheButtonsAndSwitchesTheUrl() throws Exception {
        // A 404 on the first URL makes update_now clickable again, and the second click downloads
        // from the second URL.
        final AppUpdateActivity dialog = updateDialog(sha1(file), new MockResponse().setResponseCode(404), download());
        assertTrue(host.pump(15000, () -> dialog.findViewById(R.id.update_now).isClickable()));
        dialog.findViewById(R.id.update_now).performClick();
        assertTrue(host.pump(10000, () -> dialog.findViewById(R.id.update_install_rel).getVisibility() == View.VISIBLE));
        assertEquals("/first.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("/second.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void wgtUpdateCallsBackAfterTheSha1Check() throws Exception {
        // With updateType 2 the callback message is the array [wgtVersion, isRestart, the path of
        // the saved lzxp_temp_wgt.wgt].
        answer("\"updateType\":\"2\",\"wgtVersion\":\"1.2\",\"isRestart\":\"1\",\"wgtSha\":\"" + sha1(file)
                + "\",\"wgtDownload\":\"" + server.url("/res.wgt") + "\"");
        server.enqueue(download());
        checkForUpdate();
        assertTrue(host.pump(10000, () -> !host.callbacks.isEmpty()));
        assertTrue(host.callbacks.get(0), host.callbacks.get(0).matches("cb, 1, \\[\"1.2\",\"1\",\".*lzxp_temp_wgt.wgt\"\\]"));
    }

    @Test
    public void wgtWithAnotherSha1GivesNoCallback() throws Exception {
        answer("\"updateType\":\"2\",\"wgtVersion\":\"1.2\",\"isRestart\":\"1\",\"wgtSha\":\"0123\",\"wgtDownload\":\"" + server.url("/res.wgt") + "\"");
        server.enqueue(download());
        checkForUpdate();
        // Pumping with a condition that never holds waits the full 3 seconds, so a late callback
        // would still be caught; the 2 requests are the check and the download.
        host.pump(3000, () -> false);
        assertEquals(2, server.getRequestCount());
        assertTrue(host.callbacks.isEmpty());
    }

    @Test
    public void emptyWgtAddressShowsTheErrorAndDownloadsNothing() throws Exception {
        // An empty wgtDownload shows the error toast, and only the check request reaches the
        // server.
        answer("\"updateType\":\"2\",\"wgtVersion\":\"1.2\",\"wgtSha\":\"0123\",\"wgtDownload\":\"\"");
        checkForUpdate();
        assertTrue(host.pump(5000, () -> "亲，系统资源升级异常，请联系客服处理!~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.getRequestCount());
    }
}
