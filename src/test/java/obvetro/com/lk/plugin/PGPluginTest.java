/*
 * Drives the ShortVideo plugin end to end under Robolectric through HostExample: the test opens a
 * page, calls PluginDSPFunction with a callback id and a maximum time, and then reads the strings
 * the host collects in callbacks. A recording goes through the stub recorder page, which writes a
 * video and a PNG thumbnail. The tests also check that a foreign request code or a cancelled
 * recording stays silent, and that a bad number is reported back.
 */
package obvetro.com.lk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.editor.EditorResult;

import java.io.File;

import obvetro.com.lk.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PGPluginTest {

    private final HostExample host = new HostExample();

    @Test
    public void recordingComesBackAsVideoAndThumbnailPaths() throws Exception {
        host.open(null);
        host.call("ShortVideo", "PluginDSPFunction", "[\"cb\",\"8\"]");
        // The result comes back through the page's activity-result path rather than at once, so
        // the test pumps the host for up to 5 seconds until a callback appears.
        assertTrue(host.pump(5000, () -> !host.callbacks.isEmpty()));
        // A success callback reads "cb, 1, " followed by the video path and the thumbnail path
        // joined by "||". The pipes are escaped in the split because a bare | is regex
        // alternation.
        String[] paths = host.callbacks.get(0).substring("cb, 1, ".length()).split("\\|\\|");
        assertTrue(paths[0].endsWith(".mp4"));
        // The thumbnail path is the video path with ".png" appended, as in "x.mp4" and
        // "x.mp4.png".
        assertEquals(paths[0] + ".png", paths[1]);
        assertTrue(new File(paths[0]).length() > 0);
        assertTrue(new File(paths[1]).length() > 0);
    }

    @Test
    public void cancelledRecordingOrAnotherResultGivesNoCallback() throws Exception {
        host.open(null);
        host.call("ShortVideo", "PluginDSPFunction", "[\"cb\",\"8\"]");
        // Request code 2 is not the plugin's, and the following cancelled result on code 1 must
        // not answer either.
        host.page.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra(EditorResult.XTRA_PATH, "other.mp4"));
        host.page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(host.callbacks.isEmpty());
    }

    @Test
    public void badMaxTimeCallsBackTheMessage() throws Exception {
        host.open(null);
        host.call("ShortVideo", "PluginDSPFunction", "[\"cb\",\"long\"]");
        // "long" cannot be parsed as a number, so the callback carries status 9 and the
        // NumberFormatException message.
        assertEquals("cb, 9, For input string: \"long\"", host.callbacks.get(0));
    }
}
