/*
 * Runs a started Android service that asks the location client for a fix and broadcasts an
 * acceptable result. onCreate builds the client and registers a receiver for start and stop
 * broadcasts. onStartCommand and the start broadcast both go through toStartLocation; the stop
 * broadcast and onDestroy both go through toStopLocation. The handler drops null fixes, matched
 * error codes and zero latitudes. It broadcasts a result and stops the client when the reported
 * radius is between 0 and 500 metres, and otherwise broadcasts an error. Starting is checked
 * against GPS each time, so with the GPS provider off no client is created.
 */
package obvetro.com.lk.service;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import obvetro.com.lk.MainApplication;
import obvetro.com.lk.utils.BaseLocationClient1;
import obvetro.com.lk.utils.StringUtils;

public class MyLocationService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy, so start and stop broadcasts are only
     * heard while the service exists.
     */
    MapLocationBroadCast myReceiver = new MapLocationBroadCast();

    /**
     * Broadcasts with these two actions reach toStartLocation and toStopLocation through
     * myReceiver.
     */
    private String MAP_LOCATION_GET_LOCATIONINFO_START = "MAP_LOCATION_GET_LOCATIONINFO_START";
    private String MAP_LOCATION_GET_LOCATIONINFO_STOP = "MAP_LOCATION_GET_LOCATIONINFO_STOP";

    /**
     * Null until initMapLocation creates it and set back to null by toStopLocation, so each use
     * checks for null first.
     */
    private BaseLocationClient1 baseLocationClient1;
    protected Dialog progressDialog;
    @Override
    public void onCreate() {
        super.onCreate();
        initMapLocation();
        registerBroadCast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every startService call, so a repeated start either restarts an active client or
        // builds a new one after a stop.
        toStartLocation();
        return super.onStartCommand(intent, 0, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and drops the client before the receiver is removed, so no location request keeps
        // running after the service ends.
        toStopLocation();
        unregisterReceiver(myReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 检测GPS是否打开
     *
     * @return GPS是否已开启
     */
    private boolean checkGPS() {
        // Asks only about the GPS provider; network location being available does not count as
        // enabled.
        LocationManager locationManager = (LocationManager) MainApplication.getContextObject().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }

        return true;
    }

    /**
     * LocationHandle : baseLocationClient成功获取定位时返回的数据
     */
    private BaseLocationClient1.LocationHandle locationHandle = new BaseLocationClient1.LocationHandle() {
        @Override
        public void handle(BDLocation location) {

            if (null == location) return;

            // Each matched code below ends handling without any broadcast, three of them after
            // showing a long toast.
            int nerrorcode = location.getLocType();

            // This code is dropped silently, with neither toast nor broadcast.
            if (62 == nerrorcode) {
                return;
            }

            if (162 == nerrorcode) {
                //请求串密文解析失败，请严格参照开发指南或demo开发，放入对应SO文件
                Toast.makeText(MainApplication.getContextObject(), "请求串密文解析失败，请严格参照开发指南或demo开发，放入对应SO文件", Toast.LENGTH_LONG).show();
                return;
            }

            if (167 == nerrorcode) {
                //服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位
                Toast.makeText(MainApplication.getContextObject(), "服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位", Toast.LENGTH_LONG).show();
                return;
            }

            if (505 == nerrorcode) {
                //AK不存在或者非法，请按照说明文档重新申请AK
                Toast.makeText(MainApplication.getContextObject(), "AK不存在或者非法，请按照说明文档重新申请AK", Toast.LENGTH_LONG).show();
                return;
            }

            // 4.9E-324 is the text of Double.MIN_VALUE; a latitude printing as that or as 0.0 is
            // treated as no fix and dropped without a broadcast.
            if ("4.9E-324".equals(StringUtils.convertObjectToString(location.getLatitude()))
                    || (StringUtils.convertObjectToString(location.getLatitude())).equals("0.0")) {
                return;
            }

            // Only a radius strictly between 0 and 500 is accepted: 30 sends the result broadcast,
            // while 0 or 800 send the error broadcast and leave the client running for its next
            // callback.
            if (location.getRadius() < 500 && location.getRadius() > 0) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("\n定位信息============= : ");
                sb.append("\n定位code值 : " + location.getLocType());
                sb.append("\n时间 : " + location.getTime());
                sb.append("\n省份 : " + location.getProvince());
                sb.append("\n城市： " + location.getCity());
                sb.append("\n区县信息 : " + location.getDistrict());
                sb.append("\n定位类型： " + location.getNetworkLocationType());
                sb.append("\n获取经度坐标 : " + location.getLongitude());
                sb.append("\n获取纬度坐标 : " + location.getLatitude());
                sb.append("\n定位精度 : " + location.getRadius() + "米");
                sb.append("\n系统检测到的GPS卫星数 : " + location.getSatelliteNumber() + "颗");
                sb.append("\n位置信息 : " + location.getAddrStr());
                sb.append("\n位置描述 : " + location.getLocationDescribe());

                // Receivers read longitude from log, latitude from ltu, and also time, des and
                // adder.
                Intent intent = new Intent("MAP_LOCATION_GET_LOCATIONINFO_RESULT_OK");
                intent.putExtra("log", location.getLongitude());
                intent.putExtra("ltu", location.getLatitude());
                intent.putExtra("time", location.getTime());
                // When StringUtils.isEmpty reports the text empty, an empty string is put instead,
                // so des and adder are always present as extras.
                if (!StringUtils.isEmpty(location.getLocationDescribe())) {
                    intent.putExtra("des", location.getLocationDescribe());
                } else {
                    intent.putExtra("des", "");
                }

                if (!StringUtils.isEmpty(location.getAddrStr())) {
                    intent.putExtra("adder", location.getAddrStr());
                } else {
                    intent.putExtra("adder", "");
                }

                MainApplication.getContextObject().sendBroadcast(intent);

                // Makes each request one-shot: the client is stopped and nulled, so the next start
                // builds a fresh one through initMapLocation.
                toStopLocation();
            } else {
                Intent intent = new Intent("MAP_LOCATION_GET_LOCATIONINFO_RESULT_ERROR");
                MainApplication.getContextObject().sendBroadcast(intent);
            }

        }
    };

    /**
     * 注册接受器
     */
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MAP_LOCATION_GET_LOCATIONINFO_START);
        filter.addAction(MAP_LOCATION_GET_LOCATIONINFO_STOP);
        registerReceiver(myReceiver, filter);
    }

    /**
     * 初始化百度定位
     */
    private void initMapLocation() {
        // With GPS off it returns before creating the client, leaving baseLocationClient1 null.
        if (!checkGPS()) return;

        if (baseLocationClient1 == null) {
            baseLocationClient1 = new BaseLocationClient1(getApplicationContext(), 5000);
        }
        // A running client is stopped first, so the handler is attached and the client is
        // restarted from a stopped state.
        if (baseLocationClient1.isStart()) {
            baseLocationClient1.stop();
        }
        baseLocationClient1.setLocationHandle(locationHandle);
        baseLocationClient1.reStart();
    }

    /**
     * 开始定位
     */
    private void toStartLocation() {
        if (!checkGPS()) return;

        // A running client is just restarted; otherwise, including after toStopLocation has nulled
        // it, initMapLocation builds and starts one.
        if (baseLocationClient1 != null && baseLocationClient1.isStart()) {
            baseLocationClient1.reStart();
        } else {
            initMapLocation();
        }
    }

    /**
     * 停止定位，并释放定位客户端
     */
    private void toStopLocation() {
        if (baseLocationClient1 != null) {
            baseLocationClient1.stop();
            baseLocationClient1 = null;
        }
    }

    /**
     * 接收开始/停止定位的广播
     */
    private class MapLocationBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAP_LOCATION_GET_LOCATIONINFO_START.equals(intent.getAction())) {
                toStartLocation();
            } else if (MAP_LOCATION_GET_LOCATIONINFO_STOP.equals(intent.getAction())) {
                toStopLocation();
            }
        }
    }
}
