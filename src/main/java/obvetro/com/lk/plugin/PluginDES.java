/*
 * Encodes values from the web layer through a native security routine and returns them to JS as an
 * array. Both methods read the callback ID from index 0, pass every later argument to
 * getEDataFromNative along with the value from Base64.getdecode(), and keep the input order. An
 * element that fails to encode becomes an empty string so positions still line up. The two methods
 * have identical bodies.
 */
package obvetro.com.lk.plugin;

import com.bribetor.emp.util.Base64;
import com.bribetor.emp.util.SecurityNative;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

/**
 * 加解密的插件类
 */
public class PluginDES extends StandardFeature {
    /**
     * login用户登录页面加密信息
     *
     * @param pWebview IWebview对象
     * @param array 第一个元素为callBackID，其余为待加密数据
     */
    public void loginInfoDES(IWebview pWebview, JSONArray array) {
        String callBackId = array.optString(0);
        JSONArray dataList = new JSONArray();
        if(array != null && array.length() > 0){
            for(int i=0;i<array.length();i++){
                // Index 0 holds the callback ID and is not encoded.
                if(i == 0 || "null" == array.optString(i)){
                    continue;
                }else{
                    try {
                        String eData = SecurityNative.getSecurityNativeInstance().getEDataFromNative(array.optString(i), Base64.getdecode());
                        dataList.put(eData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The empty placeholder keeps output index i-1 matching input index i; for
                        // example [id, a, b] gives [enc(a), enc(b)] even if one of them fails.
                        dataList.put("");
                    }
                }
            }
        }
        // The callback fires once; with only a callback ID the list is empty.
        JSUtil.execCallback(pWebview, callBackId, dataList, JSUtil.OK, false);
    }

    /**
     * GPS定位信息加密
     *
     * @param pWebview IWebview对象
     */
    public void gpsInfoDES(IWebview pWebview, JSONArray array) {
        // Processing is the same as in loginInfoDES.
        String callBackId = array.optString(0);
        JSONArray dataList = new JSONArray();
        if(array != null && array.length() > 0){
            for(int i=0;i<array.length();i++){
                if(i == 0 || "null" == array.optString(i)){
                    continue;
                }else{
                    try {
                        String eData = SecurityNative.getSecurityNativeInstance().getEDataFromNative(array.optString(i), Base64.getdecode());
                        dataList.put(eData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataList.put("");
                    }
                }
            }
        }
        JSUtil.execCallback(pWebview, callBackId, dataList, JSUtil.OK, false);
    }

}
