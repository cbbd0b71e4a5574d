/*
 * Records use of an app feature by handing arguments from the web layer to a background task on a
 * shared thread pool; no result is sent back to JS.
 */
package obvetro.com.lk.plugin;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import obvetro.com.lk.thread.ThreadPoolManager;
import obvetro.com.lk.thread.task.ToRecoredFunTask;

import org.json.JSONArray;

/**
 * 记录功能使用插件类
 */
public class PluginFunctionRecored extends StandardFeature {
    /**
     * 记录功能的使用
     */
    public void functionRecored(IWebview pWebview, JSONArray array) {
        if (array != null && array.length() > 0) {
            // Index 0 is not read; indices 1 to 6 are user ID, mobile, function type, function
            // name, device type and extra JSON, missing ones becoming empty strings, and the task
            // takes mobile before userId.
            String userId = array.optString(1);
            String mobile = array.optString(2);
            String funType = array.optString(3);
            String funName = array.optString(4);
            String deviceType = array.optString(5);
            String extJson = array.optString(6);
            ToRecoredFunTask task = new ToRecoredFunTask(mobile, userId, funType, funName, deviceType, extJson);
            ThreadPoolManager.getCommonPool().execute(task);
        }
    }

}
