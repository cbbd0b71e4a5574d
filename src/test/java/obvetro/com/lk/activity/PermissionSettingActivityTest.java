/*
 * Walks through PermissionSettingActivity's storage request with request code 0 under each
 * possible answer. A granted answer finishes the activity with no toast. A denial with a rationale
 * shows the denied toast. A denial without a rationale counts as never ask again: the activity
 * finishes after two toasts, the never-ask-again text last. A debuggable app first gets a risk
 * dialog, and its positive button also leads to the request.
 */
package obvetro.com.lk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    /**
     * Both storage permissions are requested and answered together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds the activity, answers its request with result for both permissions, and runs the
     * posted work; rationale is what shouldShowRequestPermissionRationale reports afterwards.
     */
    private PermissionSettingActivity answer(int result, boolean rationale) {
        PermissionSettingActivity activity = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        // Where the machine looks rooted (an su on PATH) or the app debuggable, the warning comes first.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            // Dismissing with the negative button still leads to the request asserted next; the
            // idle runs the work the click posted.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The activity waits for the answer.
        assertFalse(activity.isFinishing());
        // The rationale is set only for the first permission; false after a denial is the
        // never-ask-again case.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], rationale);
        // Answers with the same code 0 the activity asked with, giving both permissions the same
        // result.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void grantedStorageReachesShowStorage() {
        PermissionSettingActivity activity = answer(PackageManager.PERMISSION_GRANTED, false);
        assertTrue(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedStorageShowsTheDeniedToast() {
        answer(PackageManager.PERMISSION_DENIED, true);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.lz.lk.R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void neverAskAgainShowsBothToasts() {
        assertTrue(answer(PackageManager.PERMISSION_DENIED, false).isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.lz.lk.R.string.permission_storage_never_ask_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debuggableAppShowsTheRiskWarningFirst() {
        // The flag is set on the application's own ApplicationInfo before the activity is built,
        // so the activity sees it at creation.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PermissionSettingActivity activity = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("运行环境存在风险"));
        // The positive button continues to the permission request instead of finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
