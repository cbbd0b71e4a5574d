/*
 * Wraps the Baidu location SDK client: the constructor builds a LocationClient, registers the
 * inner listener, applies high-accuracy options with GPS and address details, and starts requests
 * at once. Each fix arrives in MyLocationListener, which logs a summary and passes the BDLocation
 * to the LocationHandle set by the caller. start, stop and reStart forward straight to the client.
 */
package obvetro.com.lk.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位的辅助类
 */

public class BaseLocationClient1 {
    private Context context;
    /**
     * Request interval in milliseconds; the constructor always overwrites this default, and
     * initLocationSetting passes it as the scan span, so 10000 means one request every ten
     * seconds.
     */
    private int timeLength = 10*1000;
    public LocationClient mLocationClient; // 定位的客户端
    public MyLocationListener mMyLocationListener;
    LocationHandle locationHandle = null;
    public boolean finishLocation = false;
    /**
     * 初始化定位相关信息
     *
     * @param context
     */
    public BaseLocationClient1(Context context, int timeLength) {
        this.context = context;
        this.timeLength = timeLength;
        mLocationClient = new LocationClient(context); // 实例化LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
        initLocationSetting();
        // Starting here means requests begin before the caller can call setLocationHandle, so
        // fixes that arrive before a handler is set are only logged.
        start();
    }

    public void start() {
        mLocationClient.start();
    }

    public void stop() {
        mLocationClient.stop();
    }

    public void reStart() {
        mLocationClient.restart();
    }

    /**
     * Reports false rather than failing when the public client field has been set to null.
     */
    public boolean isStart(){
        if(mLocationClient != null) {
            return mLocationClient.isStarted();
        } else{
            return false;
        }
    }

    /**
     * Replaces any earlier handler; passing null stops forwarding while logging continues.
     */
    public void setLocationHandle(LocationHandle locationHandle){
        this.locationHandle = locationHandle;
    }


    /**
     * 设置相关参数
     */
    public void initLocationSetting() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(timeLength); // 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true); // 返回的定位结果包含地址描述
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }


    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            location.getLocType();
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("\n定位信息============= : ");
            sb.append("\n定位code值 : " + location.getLocType());// 获取类型类型
            sb.append("\n时间 : " + location.getTime());
            sb.append("\n省份 : " + location.getProvince());

            sb.append("\n城市： " + location.getCity());
            sb.append("\n区县信息 : " + location.getDistrict());
            sb.append("\n定位类型： " + location.getNetworkLocationType());

            sb.append("\n获取经度坐标 : " + location.getLongitude());
            sb.append("\n获取纬度坐标 : " + location.getLatitude());

            sb.append("\n定位精度 : " + location.getRadius()+"米");
            sb.append("\n系统检测到的GPS卫星数 : " +
                    location.getSatelliteNumber()+"颗");
            sb.append("\n位置信息 : " + location.getAddrStr());
            sb.append("\n位置描述 : " + location.getLocationDescribe());
            Log.e("定位信息", sb.toString());
            // The handler runs on the thread the SDK delivers this callback on, after the log line
            // has been written.
            if(locationHandle != null) locationHandle.handle(location);
        }
    }

    public interface LocationHandle{
        public void handle(BDLocation bdLocation);
    }
}
