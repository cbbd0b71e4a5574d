/*
 * Checks that functionRecored posts a form to the URL passed as its fourth argument, with the
 * other arguments mapped to named fields. MockWebServer takes the request and returns one JSON
 * body.
 */
package obvetro.com.lk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import obvetro.com.lk.HostExample;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginFunctionRecoredTest {

    @Test
    public void recordIsPostedToTheUrlItWasGiven() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        server.start();
        HostExample host = new HostExample();
        host.open(null);
        // The argument order matters: "u1", given second, must land in modelType, and "m1", given
        // third, must land in userId.
        host.call("PluginFunctionRecored", "functionRecored",
                "[\"cb\",\"u1\",\"m1\",\"" + server.url("/record") + "\",\"res1\",\"30\",\"android\"]");
        // The post happens off the test thread, so the test pumps the host for up to 10 seconds
        // until the server counts one request.
        assertTrue(host.pump(10000, () -> server.getRequestCount() == 1));
        RecordedRequest record = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/record", record.getPath());
        String body = record.getBody().readUtf8();
        // Only the presence of each name=value pair is checked, so field order and any extra
        // fields are free.
        for (String field : new String[]{"modelType=u1", "userId=m1", "resourceId=res1", "playTimeString=30", "systemType=android"}) {
            assertTrue(body, body.contains(field));
        }
        server.shutdown();
    }
}
