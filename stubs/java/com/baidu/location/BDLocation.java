/*
 * Stand-in for the Baidu location SDK: one fix. Loc type 61 is a GPS fix, 62 no fix.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    int locType = TypeCriteriaException;
    String time;
    double latitude;
    double longitude;
    float radius;
    int satelliteNumber;

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** No geocoding in the stand-in: the address fields are null. */
    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public String getNetworkLocationType() {
        return null;
    }
}
