/*
 * Starts a location service for the web layer and returns a single fix through a JS callback.
 * getLocationInfo saves the webview and callback ID, re-registers a receiver for the result and
 * error broadcasts, and starts MyLocationService. On a result broadcast the receiver sends time,
 * coordinates, description and address to JS, broadcasts a stop action and unregisters itself. An
 * error broadcast only shows a toast and leaves the receiver registered, so a later result can
 * still finish the call.
 */
package obvetro.com.lk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.service.MyLocationService;

import org.json.JSONArray;

/**
 * 获取定位功能的插件接口
 */
public class GetLocationInfoPlugin extends StandardFeature {
    private static final int BAIDU_ACCESS_COARSE_LOCATION = 102;
    private String MAP_LOCATION_GET_LOCATIONINFO_RESULT_OK = "MAP_LOCATION_GET_LOCATIONINFO_RESULT_OK";
    private String MAP_LOCATION_GET_LOCATIONINFO_RESULT_ERROR = "MAP_LOCATION_GET_LOCATIONINFO_RESULT_ERROR";

    private String CallBackID;
    // 定义一个广播接收者对象
    MapLocationActivityBroadCasts myReceiver = new MapLocationActivityBroadCasts();
    private IWebview pWebviewTemp;

    public void getLocationInfo(IWebview pWebview, JSONArray array) {
        pWebviewTemp = pWebview;
        try {
            // Unregistering before registering avoids a duplicate registration on repeated calls;
            // the catch covers the first call, when the receiver is not registered yet.
            pWebviewTemp.getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MAP_LOCATION_GET_LOCATIONINFO_RESULT_OK);
        intentFilter.addAction(MAP_LOCATION_GET_LOCATIONINFO_RESULT_ERROR);
        pWebviewTemp.getActivity().registerReceiver(myReceiver, intentFilter);

        // Only argument 0, the callback ID, is read.
        CallBackID = array.optString(0);
        Intent intent = new Intent(pWebviewTemp.getActivity(), MyLocationService.class);
        pWebviewTemp.getActivity().startService(intent);
    }

    /**
     * 自定义广播接收器
     */
    private class MapLocationActivityBroadCasts extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAP_LOCATION_GET_LOCATIONINFO_RESULT_OK.equals(intent.getAction())) {
                // Missing latitude or longitude extras default to 0.0 and are then reported as
                // "0.0".
                double latitude = intent.getDoubleExtra("ltu", 0.0);
                double longitude = intent.getDoubleExtra("log", 0.0);
                String time = intent.getStringExtra("time");
                String des = intent.getStringExtra("des");
                String address = intent.getStringExtra("adder");
                JSONArray dataArray = new JSONArray();
                dataArray.put(time);
                // Coordinates reach JS as strings by concatenation; for example 30.5 becomes
                // "30.5".
                dataArray.put(latitude + "");
                dataArray.put(longitude + "");
                dataArray.put(des);
                dataArray.put(address);
                // 接收到了这条广播后需要执行的操作
                JSUtil.execCallback(pWebviewTemp, CallBackID, dataArray, JSUtil.OK, false);

                MainApplication.getContextObject().sendBroadcast(new Intent("MAP_LOCATION_GET_LOCATIONINFO_STOP"));

                try {
                    // After the first fix, later broadcasts are not received until getLocationInfo
                    // is called again.
                    pWebviewTemp.getActivity().unregisterReceiver(myReceiver);
                } catch (Exception e) {

                }

            } else if (MAP_LOCATION_GET_LOCATIONINFO_RESULT_ERROR.equals(intent.getAction())) {
                // The receiver stays registered after an error, so a later success broadcast can
                // still complete the call.
                Toast.makeText(pWebviewTemp.getActivity(), "定位失败！请在露天开阔位置获取【GPS】卫星信号", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
