/*
 * Robolectric checks on two device helpers. SignedCertificate.checkDebuggable is driven by the
 * FLAG_DEBUGGABLE bit in the app's ApplicationInfo. MobilePhoneMark names the phone brand from the
 * fingerprint and manufacturer that ShadowBuild sets.
 */
package obvetro.com.lk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    @Test
    public void debuggableFlagIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(SignedCertificate.checkDebuggable(context));
        // Clearing the bit with &= ~ leaves the application's other flags as they were.
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(SignedCertificate.checkDebuggable(context));
    }

    @Test
    public void brandsAreFoundInOrder() {
        // The fingerprint contains "honor", yet the result is huawei and isHONOR is false, so
        // HUAWEI is matched before HONOR.
        ShadowBuild.setFingerprint("Huawei/honor/x:10");
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals("huawei", MobilePhoneMark.getMobilePhoneMark());
        assertTrue(MobilePhoneMark.isHUAWEI());
        assertFalse(MobilePhoneMark.isHONOR());
        ShadowBuild.setFingerprint("google/blue/x:10");
        // A "google" fingerprint with manufacturer "LGE" is still reported as LG.
        ShadowBuild.setManufacturer("LGE");
        assertTrue(MobilePhoneMark.isLG());
        ShadowBuild.setFingerprint("");
        ShadowBuild.setManufacturer("acme");
        // An unknown brand with an empty fingerprint gives an empty string, not null.
        assertEquals("", MobilePhoneMark.getMobilePhoneMark());
    }
}
