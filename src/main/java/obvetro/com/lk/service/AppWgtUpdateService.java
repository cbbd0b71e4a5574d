/*
 * Downloads a wgt resource package to the external storage root under Constant.App_Wgt_FileName.
 * It runs the same free-space, SD card and empty-URL checks as the APK updater, each of which
 * shows a toast and stops. The outcome is reported only by broadcast: WGT_UPDATE_RESULT_OK carries
 * the wgtSha and isRestart extras unchanged, and WGT_UPDATE_RESULT_ERROR carries nothing. No
 * progress broadcasts are sent, and this class does not use wgtSha beyond passing it on.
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
import obvetro.com.lk.common.Constant;
import obvetro.com.lk.utils.FileUtils;
import obvetro.com.lk.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;

public class AppWgtUpdateService extends IntentService {

    private String downloadUrl;

    /**
     * Read from the Intent and passed unchanged into the success broadcast; this class does not
     * check the downloaded file against it.
     */
    private String wgtSha;

    /**
     * Kept as a String exactly as sent, and forwarded in the success broadcast for the receiver to
     * interpret.
     */
    private String isRestart;

    public AppWgtUpdateService() {
        super("AppWgtUpdateService");
    }

    /**
     * Receivers must register for exactly these action strings, since they are not exposed as
     * public constants.
     */
    private String WGT_UPDATE_RESULT_OK="WGT_UPDATE_RESULT_OK";

    private String WGT_UPDATE_RESULT_ERROR="WGT_UPDATE_RESULT_ERROR";

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null){
            return;
        }
        initData(intent);
        //下载wgt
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
        if (StringUtils.isEmpty(downloadUrl)) {
            TastyToast
                    .makeText(
                            MainApplication.getContextObject(),
                            "亲，系统资源升级异常，请联系客服处理!~",
                            TastyToast.LENGTH_LONG,
                            TastyToast.ERROR);
            return;
        }
        downloadFile(downloadUrl);
    }

    private void initData(Intent intent) {
        // There is a single URL with no fallback, unlike AppUpdateService's two-URL choice.
        downloadUrl = intent.getStringExtra("downloadUrl");
        wgtSha = intent.getStringExtra("wgtSha");
        isRestart = intent.getStringExtra("isRestart");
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
                                .getAbsolutePath(), Constant.App_Wgt_FileName) {//wgt下载路径
                            @Override
                            public void onBefore(Request request, int id) {

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("ContentValues", "onError :" + e.getMessage() + id);
                                //发送数据处理结果广播
                                Intent intent=new Intent(WGT_UPDATE_RESULT_ERROR);
                                MainApplication.getContextObject().sendBroadcast(intent);
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                // wgtSha and isRestart are read from fields when the download
                                // finishes, so they hold the values from the Intent that started
                                // this download.
                                Intent intent=new Intent(WGT_UPDATE_RESULT_OK);
                                intent.putExtra("wgtSha", wgtSha);
                                intent.putExtra("isRestart", isRestart);
                                //发布广播告知下载完成
                                MainApplication.getContextObject().sendBroadcast(intent);
                                Log.e("ContentValues", "onResponse :" + response.getAbsolutePath());

                            }
                        });
    }

}
