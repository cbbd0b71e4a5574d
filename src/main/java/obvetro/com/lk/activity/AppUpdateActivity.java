/*
 * Shows an update prompt built from the launching intent's extras, hands the download to
 * AppUpdateService, and follows it through broadcasts that carry progress, failure or completion.
 * When isForce is "1" only the forced panel is shown and the back key is swallowed; otherwise the
 * user may dismiss the screen. Each download first deletes any earlier file, sends both URLs with
 * the switchUpdateUrl flag, and disables the three action buttons until a failure or finish
 * broadcast enables them again. Installing checks the saved file against apkSha; on a mismatch it
 * flips the URL flag and downloads again. The receiver is registered in initData and unregistered
 * in onDestroy.
 */
package obvetro.com.lk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lz.lk.R;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.common.Constant;
import obvetro.com.lk.service.AppUpdateService;
import obvetro.com.lk.utils.FileUtils;
import obvetro.com.lk.utils.StringUtils;
import obvetro.com.lk.utils.SystemUtil;

public class AppUpdateActivity extends Activity {

    private String isForce; //是否强制更新，"1"为强制更新

    private Button update_now ;
    private Button update_miss ;

    private Button update_install;

    private Button update_force;

    private TextView update_content;

    private NumberProgressBar update_pro ;

    private RelativeLayout update_normal_rel ;

    private RelativeLayout update_force_rel ;

    private RelativeLayout update_install_rel ;

    /**
     * firstUrl and secondUrl are forwarded unchanged on every download request, together with
     * switchUpdateUrl.
     */
    private String firstUrl ;

    private String secondUrl ;

    /**
     * The receiver is registered for these action names, so a sender must use these exact strings;
     * progress broadcasts carry an int under update_progress_int_value.
     */
    public  static final String UpdateProReceiverAction = "Update_Download_Progress";

    public  static final String UpdateExceptionAction = "Update_Download_Exception";

    public  static final String UpdateFinishAction = "Update_Download_Finish";

    public  static final String update_progress_int_value = "update_progress_int_value";

    private String desc;

    private Activity activity;

    /**
     * Toggled after each download failure and after each failed completeness check, so repeated
     * retries pass false, true, false and so on to the service.
     */
    private Boolean switchUpdateUrl = false ;

    /**
     * Expected checksum taken from the intent and passed to SystemUtil.checkApkFileComplete before
     * installing.
     */
    private String apkSha ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not finish the activity, so the only exits are the buttons
        // and the back key handled in onKeyDown.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_app_update);
        // initData must run before initView, because initView reads isForce and desc, which
        // initData fills from the intent.
        initData();
        initView();
        // Clears any leftover file so a stale or partial download is never offered for
        // installation.
        deleteFile();
        TastyToast.makeText(MainApplication.getContextObject(), "亲，建议您使用WIFI下载安装哦~", TastyToast.LENGTH_LONG,TastyToast.INFO);
    }

    /**
     * Deletes the saved update file only when storage is available and the file exists; without
     * storage it shows a warning and deletes nothing.
     */
    private void deleteFile(){
        if(FileUtils.checkSDcard()) {
            File file = FileUtils.getSaveFileName(Constant.App_FileName);
            if (file != null && file.exists()) {
                FileUtils.deleteFile(file);
            }
        }else{
            TastyToast.makeText(MainApplication.getContextObject(), "亲，未检测到SD卡,无法安装下载升级文件" + "~", TastyToast.LENGTH_LONG,TastyToast.WARNING);
        }
    }

    private void initView() {

        update_now = findViewById(R.id.update_now);
        update_miss = findViewById(R.id.update_miss);
        update_install = findViewById(R.id.update_install);
        update_force = findViewById(R.id.update_force);
        update_content = findViewById(R.id.update_content);
        update_pro = findViewById(R.id.update_pro);
        update_normal_rel = findViewById(R.id.update_normal_rel);
        update_force_rel = findViewById(R.id.update_force_rel);
        update_install_rel = findViewById(R.id.update_install_rel);

        // Only the exact string "1" selects the forced panel; null, empty or any other value shows
        // the normal panel with its dismiss button.
        if(!StringUtils.isEmpty(isForce) && isForce.equals("1")){
            update_normal_rel.setVisibility(View.GONE);
            update_force_rel.setVisibility(View.VISIBLE);
        }else{
            update_normal_rel.setVisibility(View.VISIBLE);
            update_force_rel.setVisibility(View.GONE);
        }

        update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApkFile();
            }
        });

        update_miss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity field set in initData, since this inside the listener refers
                // to the anonymous class.
                activity.finish();
            }
        });

        update_force.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               downloadApkFile();
            }
        });

        update_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApp();
            }
        });

        update_content.setText(Html.fromHtml((desc)));

    }

    /**
     * Picks one of three paths: a present file that passes the check is installed; a present file
     * that fails flips the URL flag, warns and downloads again; a missing file is simply
     * downloaded. Without storage it only shows a toast.
     */
    private void installApp(){
        if(FileUtils.checkSDcard()) {
            File file = FileUtils.getSaveFileName(Constant.App_FileName);
            if (file != null && file.exists()) {
                if(SystemUtil.checkApkFileComplete(file , apkSha)){
                    SystemUtil.install(file);
                }else{
                    changeSwitchUpdateUrl();
                    TastyToast.makeText(MainApplication.getContextObject(), "亲，系统检测到升级文件没有下载完整，即将重新下载!" + "~", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                    downloadApkFile();
                }
            }else{
               downloadApkFile();
            }
        }else{
            TastyToast.makeText(MainApplication.getContextObject(), "亲，未检测到SD卡,无法安装下载升级文件" + "!~", TastyToast.LENGTH_LONG,TastyToast.WARNING);
        }
    }

    /**
     * A progress broadcast moves the bar. A failure broadcast re-enables the buttons, resets the
     * bar to 0 and flips the URL flag, so the next attempt passes the opposite value. A finish
     * broadcast swaps in the install panel and re-enables the buttons.
     */
    private BroadcastReceiver UpdateProReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UpdateProReceiverAction)) {
                // Falls back to 0 when the broadcast carries no progress value.
                int pro = intent.getIntExtra(update_progress_int_value, 0);
                update_pro.setProgress(pro);
            }else if(intent.getAction().equals(UpdateExceptionAction)){
                update_now.setClickable(true);
                update_install.setClickable(true);
                update_force.setClickable(true);
                update_pro.setProgress(0);
                changeSwitchUpdateUrl();
            }else if(intent.getAction().equals(UpdateFinishAction)){
                update_install.setVisibility(View.VISIBLE);
                update_normal_rel.setVisibility(View.GONE);
                update_force_rel.setVisibility(View.GONE);
                update_install_rel.setVisibility(View.VISIBLE);
                update_now.setClickable(true);
                update_install.setClickable(true);
                update_force.setClickable(true);
                TastyToast.makeText(MainApplication.getContextObject(), "亲，客户端下载成功请点击【立即安装】~", TastyToast.LENGTH_LONG,TastyToast.SUCCESS);
            }
        }
    };

    /**
     * Flips the flag, for example false to true after the first failure and back to false after
     * the second.
     */
    private void changeSwitchUpdateUrl(){
        if(switchUpdateUrl){
            switchUpdateUrl = false;
        }else{
            switchUpdateUrl = true ;
        }
    }

    /**
     * Deletes the old file before starting the service so the new download starts from an empty
     * slot. It then disables the buttons to block duplicate starts; only a failure or finish
     * broadcast enables them again.
     */
    private void downloadApkFile(){
        deleteFile();
        Intent intent = new Intent(MainApplication.getContextObject(), AppUpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putString("firstUrl" , firstUrl);
        bundle.putString("secondUrl" , secondUrl);
        bundle.putBoolean("switchUpdateUrl" , switchUpdateUrl);
        intent.putExtras(bundle);
        // The service is started from the application context rather than from this activity.
        MainApplication.getContextObject().startService(intent);
        update_pro.setVisibility(View.VISIBLE);
        update_now.setClickable(false);
        update_install.setClickable(false);
        update_force.setClickable(false);
    }

    private void initData() {
        this.activity = this ;
        Intent intent = getIntent();
        isForce = intent.getStringExtra("isForce");
        firstUrl = intent.getStringExtra("firstUrl");
        secondUrl = intent.getStringExtra("secondUrl");
        desc = intent.getStringExtra("desc");
        apkSha = intent.getStringExtra("apkSha");
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpdateProReceiverAction);
        filter.addAction(UpdateExceptionAction);
        filter.addAction(UpdateFinishAction);
        // Registered here and unregistered in onDestroy, which nulls the field so a second
        // unregister cannot happen.
        registerReceiver(UpdateProReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (UpdateProReceiver != null) {
            unregisterReceiver(UpdateProReceiver);
            UpdateProReceiver = null ;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced mode the back key is consumed and a warning shown; other keys, and every key
        // in normal mode, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !StringUtils.isEmpty(isForce) && isForce.equals("1")) {
            TastyToast.makeText(MainApplication.getContextObject(), "亲，当前客户端版本过低，请升级客户端~", TastyToast.LENGTH_LONG,TastyToast.WARNING);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
