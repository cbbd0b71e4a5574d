/*
 * Calls getLocationInfo with a simulated GPS fix and checks either the callback or the error
 * toast.
 */
package obvetro.com.lk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import obvetro.com.lk.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetLocationInfoPluginTest {

    private final HostExample host = new HostExample();

    private static Location fix(float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(accuracy);
        // The expected pattern leaves the day's last digit and the hour open and fixes minutes and
        // seconds, so the text matches in any time zone offset by whole hours.
        fix.setTime(1700000000000L);
        return fix;
    }

    @Test
    public void fixComesBackAsTimeLatLonDescribeAddress() throws Exception {
        host.open(fix(12));
        host.call("GetLocationInfoPlugin", "getLocationInfo", "[\"cb\"]");
        assertTrue(host.pump(5000, () -> !host.callbacks.isEmpty()));
        // The message holds the formatted time, the latitude and the longitude, then two empty
        // strings.
        assertTrue(host.callbacks.get(0), host.callbacks.get(0).matches(
                "cb, 1, \\[\"2023-11-1\\d \\d\\d:13:20\",\"31.23\",\"121.47\",\"\",\"\"\\]"));
    }

    @Test
    public void gpsOffGivesNothing() throws Exception {
        host.open(fix(12));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off after open; within one second there must be neither a callback nor a
        // toast.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.call("GetLocationInfoPlugin", "getLocationInfo", "[\"cb\"]");
        host.pump(1000, () -> false);
        assertTrue(host.callbacks.isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void badAccuracyShowsTheErrorToast() throws Exception {
        // Accuracy 12 is accepted while 0 and 500 are refused with the toast, so both ends count
        // as failures.
        for (float accuracy : new float[]{0, 500}) {
            // Each round calls open again and pushes a new page onto the same host's stack; page
            // now points at the new one.
            host.open(fix(accuracy));
            host.call("GetLocationInfoPlugin", "getLocationInfo", "[\"cb\"]");
            assertTrue(host.pump(3000, () -> ShadowToast.shownToastCount() > 0));
            assertEquals("定位失败！请在露天开阔位置获取【GPS】卫星信号", ShadowToast.getTextOfLatestToast());
            assertTrue(host.callbacks.isEmpty());
            // Resets the toast count, so the next round waits for a toast of its own.
            ShadowToast.reset();
        }
    }
}
