/*
 * Checks a server for an app update when the web layer calls AppUpdate, then either opens a
 * full-package update screen or starts a background wgt download. AppUpdate stores the webview and
 * callback ID, re-registers a broadcast receiver, and posts version details to the server. The
 * asynchronous response reaches parseData, which branches on the server's updateType. For a wgt
 * update the old temp file is deleted and a service is started; when a success broadcast arrives,
 * the receiver checks the file against the SHA value from the response and hands version, restart
 * flag and path back to the JS callback. The fields carry state from the request to that later
 * broadcast, so only the latest AppUpdate call's webview and callback are answered.
 */
package obvetro.com.lk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sdsmdg.tastytoast.TastyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.common.util.net.http.SNCListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.activity.AppUpdateActivity;
import obvetro.com.lk.common.Constant;
import obvetro.com.lk.service.AppWgtUpdateService;
import obvetro.com.lk.utils.FileUtils;
import obvetro.com.lk.utils.StringUtils;
import obvetro.com.lk.utils.SystemUtil;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 更新接口
 */
public class AppUpdatePlugin extends StandardFeature {
    /**
     * Relative path with no leading slash, joined to the server base path by plain concatenation,
     * so the base path must end in a separator.
     */
    public static final String url = "bbtClientInter/api/user/getappversion";
    /**
     * Action names registered in AppUpdate and matched again in onReceive.
     */
    private String WGT_UPDATE_RESULT_OK = "WGT_UPDATE_RESULT_OK";
    private String WGT_UPDATE_RESULT_ERROR = "WGT_UPDATE_RESULT_ERROR";
    private String NativeVersion;
    private String SoftVersionValue;
    private String serverPathValue;

    /**
     * Webview and callback ID of the most recent AppUpdate call; installWgtFile answers through
     * them, so a newer call replaces the older one's target.
     */
    private IWebview pWebviewTemp;
    private String CallBackID;

    // 定义一个广播接收者对象
    UpdateWgtBroadCast myReceiver = new UpdateWgtBroadCast();

    private String wgtVersion; //wgt版本号

    /**
     * SHA value from the last server response, kept so the downloaded file can be checked when the
     * success broadcast arrives later.
     */
    private String wgtShaValue = "";

    /**
     * Filled from the success broadcast, not from the server response, then passed back to JS.
     */
    private String isRestartValue = "";

    /**
     * Overwritten on every AppUpdate call by argument 4; a missing argument gives an empty string,
     * not this default.
     */
    private String flag = "1";

    // 当主程序调用了对扩展(即调用插件)有兴趣的接口时，会调用该方法
    public void AppUpdate(IWebview pWebview, JSONArray array) {
        pWebviewTemp = pWebview;
        try{
            // Unregistering first keeps repeated calls from registering the receiver twice; on the
            // first call it is not registered yet and Android throws, which the empty catch
            // swallows.
            pWebviewTemp.getActivity().unregisterReceiver(myReceiver);
        }catch(Exception e){

        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WGT_UPDATE_RESULT_OK);
        intentFilter.addAction(WGT_UPDATE_RESULT_ERROR);
        pWebviewTemp.getActivity().registerReceiver(myReceiver, intentFilter);
        // Arguments by position: 0 callback ID, 1 native version, 2 wgt version, 3 server base
        // path, 4 flag; optString yields an empty string for any missing one.
        CallBackID = array.optString(0);
        NativeVersion = array.optString(1);
        SoftVersionValue = array.optString(2);
        serverPathValue = array.optString(3);
        flag = array.optString(4);
        Map<String,String> map = new HashMap<String,String>();
        map.put("Version", NativeVersion);
        // The request always sends updateType "2"; the reply carries its own updateType, which
        // picks the branch.
        map.put("updateType", "2");
        map.put("wgtversion", SoftVersionValue);
        map.put("flag", flag);
        getUpdateMessage(serverPathValue + url, map);
    }

    public void getUpdateMessage(String url, Map<String,String> map) {
        // Posts the map as form parameters asynchronously; on a network error the failure is only
        // logged and JS never gets a callback.
        OkHttpUtils.post()//
                .url(url)//
                .params(map)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(SNCListener.TAG, "onError: ", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * Any failure here, such as null data, malformed JSON or a missing "code" key (getInteger
     * returns null and unboxing to int throws), is caught and printed, so JS is never answered.
     */
    private void parseData(String data) {
        try {
            if (!data.isEmpty()) {
                String jsonData = (String) JSON.toJSON(data);
                JSONObject jsonObject = JSON.parseObject(jsonData);
                int code = jsonObject.getInteger("code");
                // Only code 200 with a non-null result object goes further; any other code is
                // silently ignored.
                if (code == Constant.SUCCESSCODE && jsonObject.getJSONObject("result") != null) {
                    //无论是APK还是wgt包都包括在result里面，根据updateType进行区分
                    JSONObject result = jsonObject.getJSONObject("result");
                    String isUpload = result.getString("isUpload");// 是否要强制升级
                    String downloadAddress = result.getString("downloadAddress");// 第一种下载地址
                    String systemDownload2 = result.getString("systemDownload2");// 第二种下载地址
                    String updateContent = result.getString("updateContent");// 升级内容
                    String apkSha = result.getString("apk_sha");//APK包的Sha1

                    wgtShaValue = result.getString("wgtSha");//wgt包的Sha1
                    wgtVersion = result.getString("wgtVersion");//wgt的版本号
                    String isRestart = result.getString("isRestart");//是否需要重新启动
                    String wgtDownload = result.getString("wgtDownload");//wgt包的下载路径
                    String updateType = result.getString("updateType");//升级方式(1：apk整包 升级，2：wgt包增量升级)
                    // updateType "1" opens the full APK update screen and "2" starts the wgt
                    // download; any other or missing value does nothing.
                    if(!StringUtils.isEmpty(updateType) && updateType.equals("1")){
                        jumpToAppUpdateActivity(isUpload, downloadAddress, systemDownload2, updateContent,apkSha);
                    }else if(!StringUtils.isEmpty(updateType) && updateType.equals("2")){
                        // Without an SD card deleteFile only shows a warning, and the download
                        // service is still started.
                        this.deleteFile();
                        Intent startIntent = new Intent(MainApplication.getContextObject(), AppWgtUpdateService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("downloadUrl", wgtDownload);
                        bundle.putString("isRestart", isRestart);
                        // The same SHA value is also kept in wgtShaValue for the check in
                        // installWgtFile.
                        bundle.putString("wgtSha", wgtShaValue);
                        startIntent.putExtras(bundle);
                        MainApplication.getContextObject().startService(startIntent);
                    }

                }
            } else {
                Log.e(SNCListener.TAG, "数据不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the update details to AppUpdateActivity under the extras isForce, firstUrl,
     * secondUrl, desc and apkSha.
     */
    private void jumpToAppUpdateActivity(String isUpload, String downloadAddress, String systemDownload2, String updateContent,String apkSha) {
        Intent intent = new Intent(MainApplication.getContextObject(), AppUpdateActivity.class);
        intent.putExtra("isForce", isUpload);
        intent.putExtra("firstUrl", downloadAddress);
        intent.putExtra("secondUrl", systemDownload2);
        intent.putExtra("desc", updateContent);
        intent.putExtra("apkSha", apkSha);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pWebviewTemp.getActivity().startActivity(intent);
    }


    private void deleteFile() {
        if (FileUtils.checkSDcard()) {
            File file = FileUtils.getSaveFileName(Constant.App_Wgt_FileName);
            if (file != null) {
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
            }
        } else {
            TastyToast.makeText(MainApplication.getContextObject(), "亲，未检测到SD卡,无法安装下载升级文件~", TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * Runs on the success broadcast and reports to JS only when an SD card is present, the temp
     * file exists and its SHA matches wgtShaValue; a missing file or a mismatch produces no
     * callback at all.
     */
    private void installWgtFile() {
        if (FileUtils.checkSDcard()) {
            File file = FileUtils.getSaveFileName(Constant.App_Wgt_FileName);
            if (file != null) {
                if (file.exists()) {
                    if(SystemUtil.checkApkFileComplete(file,wgtShaValue)){//校验wgt文件
                        JSONArray dataArray = new JSONArray();
                        dataArray.put(wgtVersion);//wgt的版本号
                        dataArray.put(isRestartValue);//是否需要重新启动
                        dataArray.put(file.getPath());//wgt存放的路径
                        // The result array is [wgtVersion, restart flag, file path]; keepCallback
                        // false means the JS callback fires once.
                        JSUtil.execCallback(pWebviewTemp, CallBackID, dataArray, JSUtil.OK, false);
                    }
                }
            }
        } else {
            TastyToast.makeText(MainApplication.getContextObject(), "亲，未检测到SD卡,无法安装下载升级文件!~", TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * 自定义广播接收器
     */
    private class UpdateWgtBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the OK action leads to installation; the ERROR action is received but nothing
            // is done.
            if (WGT_UPDATE_RESULT_OK.equals(intent.getAction())) {
                // The restart flag must be stored before installWgtFile runs, since it reads
                // isRestartValue.
                isRestartValue = intent.getStringExtra("isRestart");
                // 接收到了这条广播后需要执行的操作
                installWgtFile();
            } else if (WGT_UPDATE_RESULT_ERROR.equals(intent.getAction())) {


            }
        }
    }
}
