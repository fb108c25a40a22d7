// Stand-in for the AMap location result (not served by any registry): coordinates only; there is no address
// lookup, so the address parts are empty.
package com.amap.api.location;

public class AMapLocation {
    private final int mErrorCode;
    private final String mErrorInfo;
    private final double mLatitude;
    private final double mLongitude;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getLocationDetail() {
        return mErrorInfo;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
