/*
 * Forwards one usage record to AppFunctionRecoredService: the task holds six strings from its
 * constructor, and run copies them into Intent extras and starts that service through the
 * application context, so the thread that executes the runnable only builds and sends the Intent
 * while the service does the rest.
 */
package obvetro.com.lk.thread.task;

import android.content.Intent;
import android.os.Bundle;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.service.AppFunctionRecoredService;

/**
 *
 * 执行上传
 * */
public class ToRecoredFunTask implements Runnable{

    private String userId;
    private String modelType;
    private String urlPath;
    private String resId;
    private String resTime;
    private String systemType;
    public ToRecoredFunTask(String userId,String modelType,String urlPath,String resId,String resTime,String systemType){
        this.userId = userId;
        this.modelType = modelType;
        this.urlPath = urlPath;
        this.resId = resId;
        this.resTime = resTime;
        this.systemType = systemType;
    }

    @Override
    public void run() {
        // Locks only this task instance, so it serialises overlapping run calls on the same object
        // but not across different tasks.
        synchronized (this){
            Intent intent = new Intent(MainApplication.getContextObject(), AppFunctionRecoredService.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId",userId);
            bundle.putString("modelType",modelType);
            bundle.putString("urlPath",urlPath);
            bundle.putString("resId",resId);
            bundle.putString("resTime",resTime);
            bundle.putString("systemType",systemType);
            intent.putExtras(bundle);
            MainApplication.getContextObject().startService(intent);
        }

    }
}
