/*
 * Sends form POST requests through OkHttpUtils and reports the outcome to a caller's Handler as a
 * Message: what 200 with the response body as obj on success, what 202 on failure. The two methods
 * differ only in how the failure message is built.
 */
package obvetro.com.lk.utils;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 网络相关 接口
 */

public class MyHttpUtils {

    /*** post 非参用户  非common参数
     * @param url
     * @param finalParams
     * @param handler
     */
    public  static void postUnvalidateUrlparams(String url, final Map<String,String> finalParams, final Handler handler){
        OkHttpUtils.post()
                .url(url)
                .params(finalParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // When the parameters include "plugName", its value is attached to the 202
                        // message so the receiver can tell which request failed; otherwise the
                        // message carries no object.
                        if(!finalParams.isEmpty() && finalParams.containsKey("plugName")){
                            handler.sendMessage(handler.obtainMessage(202,finalParams.get("plugName")));
                        }else{
                            handler.sendMessage(handler.obtainMessage(202));
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The response string is passed on unparsed; the receiving Handler
                        // interprets it.
                        handler.sendMessage(handler.obtainMessage(200, s));
                    }
                });
    }

    /**
     * 普通参数 post (除上报功能使用对象)
     * @param url
     * @param map
     * @param handler
     */
    public static void postCommonparams(String url, Map<String,String> map, final Handler handler){
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failures carry no object here, whatever the parameters held.
                        handler.sendMessage(handler.obtainMessage(202));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        handler.sendMessage(handler.obtainMessage(200, s));
                    }
                });
    }
}
