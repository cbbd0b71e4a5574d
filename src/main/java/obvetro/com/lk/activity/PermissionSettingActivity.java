/*
 * Checks storage permissions at startup and then closes itself. If SignedCertificate reports a
 * debuggable build or a rooted device, it first shows a warning that cannot be cancelled, and both
 * of its buttons continue the same way. On Android M and later it runs the check through
 * PermissionSettingActivityPermissionsDispatcher, which calls back the annotated methods below. On
 * older versions it finishes at once.
 */
package obvetro.com.lk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Button;
import android.widget.Toast;

import com.lz.lk.R;
import com.sdsmdg.tastytoast.TastyToast;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.utils.SignedCertificate;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PermissionSettingActivity extends Activity {

    private Button restart;

    private Button open_btn;

    private Button install_btn;

    /**
     * Holds this so the dialog listeners can cast it to PermissionSettingActivity for the
     * dispatcher call.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this ;
        // Either condition alone is enough to show the warning before the permission check.
        if (SignedCertificate.checkDebuggable(this) || SignedCertificate.isDeviceRooted()) {
            try {
                new AlertDialog.Builder(this).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Both buttons dismiss and then take the same route, so the warning never
                        // blocks the permission check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionSettingActivityPermissionsDispatcher.showStorageWithPermissionCheck((PermissionSettingActivity) activity);
                        } else {
                            finish();
                        }
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionSettingActivityPermissionsDispatcher.showStorageWithPermissionCheck((PermissionSettingActivity) activity);
                        } else {
                            finish();
                        }
                    }
                }).setCancelable(false).setMessage("亲，系统检测到您的手机运行环境存在风险！为了保证您的个人信息安全，请更换至安全设备运行~").show();
            } catch (Exception e) {
            }
        } else {
            // Below M the storage permissions need no runtime grant, so the activity just
            // finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionSettingActivityPermissionsDispatcher.showStorageWithPermissionCheck(this);
            } else {
                finish();
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached once both storage permissions are held; there is nothing more to do, so it finishes.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorage() {
        finish();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        TastyToast.makeText(MainApplication.getContextObject(), MainApplication.getContextObject().getResources().getText(R.string.permission_storage_denied).toString(), TastyToast.LENGTH_LONG,TastyToast.ERROR);
        finish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForStorage(PermissionRequest request) {
        showRationaleDialog(R.string.permission_storage_rationale, request);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        Toast.makeText(this, R.string.permission_storage_never_ask_again, Toast.LENGTH_SHORT).show();
        TastyToast.makeText(MainApplication.getContextObject(), MainApplication.getContextObject().getResources().getText(R.string.permission_storage_never_ask_again).toString(), TastyToast.LENGTH_LONG,TastyToast.WARNING);
        finish();
    }

    /**
     * Yes calls request.proceed, which asks for the permissions again; No calls request.cancel,
     * which leads to onStorageDenied. The dialog cannot be cancelled, so the request is settled
     * only through a button.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
}
