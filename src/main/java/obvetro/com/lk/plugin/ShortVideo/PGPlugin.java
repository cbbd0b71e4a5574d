/*
 * Exposes the short-video recorder to the web page. PluginDSPFunction takes a callback id at index
 * 0 and a max duration at index 1, registers an onActivityResult listener, and starts
 * LauncherActivity with request code 1. When a result for code 1 arrives, the listener unregisters
 * itself and deletes the Qupai drafts. On success it sends "videoPath||thumbnailPath" to the JS
 * callback. CallBackID and iWebview are instance fields read by the listener, so a second call
 * before the result comes back replaces them.
 */
package obvetro.com.lk.plugin.ShortVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.editor.EditorResult;

import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class PGPlugin extends StandardFeature {
    /**
     * Has the same value as Activity.RESULT_OK, which is what LauncherActivity forwards on a
     * successful recording.
     */
    public static final int RESULT_OK = -1;
    public String CallBackID = null;
    public IWebview iWebview = null;

    @Override
    public void onStart(Context context, Bundle bundle, String[] args) {

    }

    public void PluginDSPFunction(IWebview pWebView, JSONArray array) {
        //init
        iWebview = pWebView;
        CallBackID = array.optString(0);
        try {
            iWebview.obtainFrameView().obtainApp().registerSysEventListener(// 如果页面有需求处理onActivityResult
                    new ISysEventListener() {
                        @Override
                        public boolean onExecute(SysEventType pEventType,
                                                 Object pArgs) {
                            // The arguments arrive as an Object array of request code, result code
                            // and the result Intent, in that order.
                            Object[] objs = (Object[]) pArgs;
                            int requestCode = (Integer) objs[0];
                            int resCode = (Integer) objs[1];
                            Intent data = (Intent) objs[2];
                            // Results for other request codes are ignored, and the listener stays
                            // registered for the next one.
                            if (requestCode != 1) {
                                return false;
                            }
                            // Unregisters on the first matching result, so each PluginDSPFunction
                            // call gets at most one callback.
                            iWebview.obtainFrameView().obtainApp().unregisterSysEventListener(this, pEventType);

                            //清理所有草稿
                            QupaiDraftManager mDraftManager = new QupaiDraftManager();
                            mDraftManager.deleteDraft(data);

                            // On cancel or any non-OK code, no JS callback is made.
                            if (resCode == RESULT_OK) {
                                EditorResult result = new EditorResult(data);
                                String mVideoPath = result.getPath();
                                String mThumbnailPath = result.getPath() + ".png";
                                // For example, a result path "/v/a.mp4" yields
                                // "/v/a.mp4||/v/a.mp4.png".
                                String videoPath = mVideoPath + "||" + mThumbnailPath;

                                JSUtil.execCallback(iWebview, CallBackID, videoPath, JSUtil.OK, false);
                            }
                            return false;
                        }

                    }, ISysEventListener.SysEventType.onActivityResult);


            Intent intent = new Intent(iWebview.getActivity(), LauncherActivity.class);
            // optString returns an empty string when index 1 is missing, and parseFloat then
            // throws NumberFormatException; the catch below turns it into an error callback.
            intent.putExtra("maxtime", Float.parseFloat(array.optString(1)));
            iWebview.getActivity().startActivityForResult(intent, 1);
        } catch (Exception e) {
            // The error callback carries only the exception message.
            JSUtil.execCallback(iWebview, CallBackID, e.getMessage(), JSUtil.ERROR, false);
        }


    }

}
