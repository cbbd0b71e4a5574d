/*
 * Routes the storage permission flow for PermissionSettingActivity. The check calls showStorage
 * when both permissions are already held, shows the rationale when the system asks for one, and
 * otherwise requests them under code 0. The result for that code is mapped to showStorage,
 * onStorageNeverAskAgain or onStorageDenied. A nested request object lets the rationale dialog
 * resume or cancel the request later.
 */
package obvetro.com.lk.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionSettingActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWSTORAGE = 0;

  private static final String[] PERMISSION_SHOWSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private PermissionSettingActivityPermissionsDispatcher() {
  }

  static void showStorageWithPermissionCheck(PermissionSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) {
      target.showStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
        target.showRationaleForStorage(new PermissionSettingActivityShowStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
      }
    }
  }

  static void onRequestPermissionsResult(PermissionSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSTORAGE:
      // True only when every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showStorage();
      } else {
        // After a denial, no rationale flag means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
          target.onStorageNeverAskAgain();
        } else {
          target.onStorageDenied();
        }
      }
      break;
      default:
      // Results for any other request code are ignored.
      break;
    }
  }

  private static final class PermissionSettingActivityShowStoragePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending dialog does not keep the activity alive; if the activity is gone,
     * proceed and cancel do nothing.
     */
    private final WeakReference<PermissionSettingActivity> weakTarget;

    private PermissionSettingActivityShowStoragePermissionRequest(PermissionSettingActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
    }

    @Override
    public void cancel() {
      PermissionSettingActivity target = weakTarget.get();
      if (target == null) return;
      target.onStorageDenied();
    }
  }
}
