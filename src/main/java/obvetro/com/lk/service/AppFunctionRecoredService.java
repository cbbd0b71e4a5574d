/*
 * Sends one usage record to a server per received Intent. The URL and field values come from
 * string extras and are posted as form parameters. The response and any error are ignored.
 */
package obvetro.com.lk.service;

import android.app.IntentService;
import android.content.Intent;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import obvetro.com.lk.utils.StringUtils;

import okhttp3.Call;

/**
 * function: an intent service to record apps function record
 */

public class AppFunctionRecoredService extends IntentService {

    private String modelType;
    private String userId;
    private String urlPath;
    private String resId;
    private String resTime;
    private String systemType;

    public AppFunctionRecoredService() {
        super("AppFunctionRecoredService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null){
            return;
        }
        initData(intent);
    }

    /**
     * Parameter rules: modelType is included only when non-empty. userId and resourceId are always
     * put, even when null. playTimeString and systemType are added only together, when both are
     * non-empty. For example, if resTime is "12" but systemType is missing, neither is sent.
     */
    private void initData(Intent intent) {
        modelType=intent.getStringExtra("modelType");
        userId=intent.getStringExtra("userId");
        urlPath=intent.getStringExtra("urlPath");
        resId=intent.getStringExtra("resId");
        resTime=intent.getStringExtra("resTime");
        systemType=intent.getStringExtra("systemType");
        //1 生成参数
        Map<String,String> params=new HashMap<>();
        if (!StringUtils.isEmpty(modelType)){
            params.put("modelType", modelType);
        }
        params.put("userId",userId);
        params.put("resourceId",resId);
        if (!StringUtils.isEmpty(resTime)&&!StringUtils.isEmpty(systemType)){
            params.put("playTimeString",resTime);
            params.put("systemType",systemType);
        }
        //2 请求服务器接口
        requestInterface(urlPath,params);
    }

    /**
     * 请求接口
     * @param urlPath
     * @param params
     */
    private void requestInterface(String urlPath, Map<String, String> params) {
        // Both callbacks are empty, so a failed or rejected post leaves no trace and is not
        // retried.
        OkHttpUtils
                .post()
                .url(urlPath)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
}
