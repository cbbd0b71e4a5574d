/*
 * Downloads an APK update to the external storage root under Constant.App_FileName. The URL is
 * chosen from two extras by the switchUpdateUrl flag. Before downloading it checks free space,
 * then the SD card, then the URL; any failed check shows a toast and stops. During and after the
 * download it broadcasts progress, failure or completion using the action names on
 * AppUpdateActivity, which is how the update screen learns the state.
 */
package obvetro.com.lk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.sdsmdg.tastytoast.TastyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.activity.AppUpdateActivity;
import obvetro.com.lk.common.Constant;
import obvetro.com.lk.utils.FileUtils;
import obvetro.com.lk.utils.NetWorkUtil;
import obvetro.com.lk.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;

public class AppUpdateService extends IntentService {

    private String downloadUrl;
    private String firstUrl;
    private String secondUrl;
    /**
     * Boxed, but always set from getBooleanExtra with a default of false before use, so it is
     * never null when read.
     */
    private Boolean switchUpdateUrl;

    public AppUpdateService() {
        super("AppUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null){
            return;
        }
        initData(intent);
        //下载apk
        long sdFreeSize = FileUtils.getSDFreeSize();
        //保证SD卡存储剩余空间大于30M时进行更新操作
        if (sdFreeSize<Constant.SD_INSTALL_FREE_SD){
            TastyToast
                    .makeText(
                            MainApplication.getContextObject(),
                            "亲，您的手机空间不足30M，请清理您的手机空间~",
                            TastyToast.LENGTH_LONG,
                            TastyToast.WARNING);
            return;
        }
        if (!FileUtils.checkSDcard()){
            TastyToast
                    .makeText(
                            MainApplication.getContextObject(),
                            "亲，未检测到SD卡,无法下载升级文件!~",
                            TastyToast.LENGTH_LONG,
                            TastyToast.WARNING);
            return;
        }
        // This also catches the case where the chosen extra was not sent, for example
        // switchUpdateUrl true with no "secondUrl".
        if (StringUtils.isEmpty(downloadUrl)) {
            TastyToast
                    .makeText(
                            MainApplication.getContextObject(),
                            "亲，检测到您的下载地址为空!~",
                            TastyToast.LENGTH_LONG,
                            TastyToast.ERROR);
            return;
        }
        //下载网络文件
        downloadFile(downloadUrl);
    }

    private void initData(Intent intent) {
        firstUrl = intent.getStringExtra("firstUrl");
        secondUrl = intent.getStringExtra("secondUrl");
        switchUpdateUrl = intent.getBooleanExtra("switchUpdateUrl", false);
        // Missing or false selects firstUrl; true selects secondUrl.
        if (!switchUpdateUrl){
            downloadUrl=firstUrl;
        }else{
            downloadUrl=secondUrl;
        }
    }

    /**
     * 下载文件
     * @param downloadUrl
     */
    private void downloadFile(String downloadUrl) {
        OkHttpUtils//
                .get()//
                .url(downloadUrl)//
                .build()//
                .execute(
                        new FileCallBack(Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath(), Constant.App_FileName) {//apk下载路径
                            @Override
                            public void onBefore(Request request, int id) {

                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {
                                //更新进度
                                int progressInt= (int) (progress*100);
                                Log.e("ContentValues", "inProgress :"+progressInt);
                                //发布广播告知下载进度
                                Intent intent=new Intent(AppUpdateActivity.UpdateProReceiverAction);
                                intent.putExtra(AppUpdateActivity.update_progress_int_value,progressInt);
                                MainApplication.getContextObject().sendBroadcast(intent);

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("ContentValues", "onError :" + e.getMessage() + id);
                                // Only the wording of the toast depends on connectivity; both
                                // branches end in the same failure broadcast.
                                if (!NetWorkUtil.isNetworkAvailable(MainApplication.getContextObject())) {
                                    TastyToast
                                            .makeText(
                                                    MainApplication.getContextObject(),
                                                    "亲，您的网络已经断开，请连接网络后再次点击【立即下载】按钮~",
                                                    TastyToast.LENGTH_LONG,
                                                    TastyToast.WARNING);
                                } else {
                                    TastyToast
                                            .makeText(
                                                    MainApplication.getContextObject(),
                                                    "亲，下载客户端出现异常，请重新点击【立即下载】按钮~",
                                                    TastyToast.LENGTH_LONG,
                                                    TastyToast.WARNING);
                                }
                                //发广播告知下载失败
                                Intent intent=new Intent(AppUpdateActivity.UpdateExceptionAction);
                                MainApplication.getContextObject().sendBroadcast(intent);
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                // The finish broadcast carries no path; a receiver must locate the
                                // APK from the same external-storage root and
                                // Constant.App_FileName.
                                Intent intent=new Intent(AppUpdateActivity.UpdateFinishAction);
                                MainApplication.getContextObject().sendBroadcast(intent);
                                Log.e("ContentValues", "onResponse :" + response.getAbsolutePath());

                            }
                        });
    }

}
