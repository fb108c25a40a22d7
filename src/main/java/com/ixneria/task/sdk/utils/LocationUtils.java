/*
 * Runs one high-accuracy AMap location fix and, when the fix succeeds, uploads the
 * reverse-geocoded address and coordinates to the server. initLocation creates the client, applies
 * the options from getDefaultOption, registers locationListener and then starts locating. The
 * listener logs every result, but only a result with error code 0 is packed into a map and posted
 * through MainHomeService.uploadAddress. The request runs on an IO thread and its callbacks on the
 * main thread. mLocationClient stays null until initLocation runs, and startLocation dereferences
 * it, so initLocation must come first.
 */
package com.ixneria.task.sdk.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.http.MainHomeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LocationUtils {
    //定位客户端
    public AMapLocationClient mLocationClient = null;
    /**
     * Holds the options built by getDefaultOption, kept so they can be read after being applied to
     * the client.
     */
    private AMapLocationClientOption mLocationOption;

    public void initLocation(){
        //初始化client

        mLocationClient = new AMapLocationClient(HzztSdkHelper.getInstance().getApplicationContext());
        // Options are applied before startLocation so single-fix mode and address lookup are in
        // effect for the first request.
        mLocationOption = getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);

        // Safe to call here because mLocationClient was just assigned above.
        startLocation();
    }

    /**
     * 声明AMapLocationListener接口.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null or failed result is only logged and nothing is uploaded.
            if (null != loc) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(loc.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");

                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }

                // Logged at error level for both outcomes, so failures appear in the log even
                // though they stop here.
                L.e("123===","onLocationChanged: "+sb.toString());
                // A failed fix holds no location, so nothing is uploaded.
                if (loc.getErrorCode() != 0) {
                    return;
                }

                // Values mix strings and doubles; the map is handed to HttpPareUtil.getHttpParams
                // to build the upload request.
                Map<String,Object> map = new HashMap<>();
                map.put("province",loc.getProvince());
                map.put("city",loc.getCity());
                map.put("cityCode", loc.getCityCode());
                map.put("district",loc.getDistrict());
                map.put("adCode",loc.getAdCode());
                map.put("longitude",loc.getLongitude());
                map.put("latitude",loc.getLatitude());

                // The network call runs on the io scheduler and the callbacks on the main thread;
                // a success is only logged and onFail is empty, so a failed upload is dropped with
                // no retry.
                HzztHttpClient.getInstance().getService(MainHomeService.class).uploadAddress(HttpPareUtil.getHttpParams(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<ResultBean>() {
                            @Override
                            public void onSuccess(ResultBean bean) {
                                L.e("123===","onSuccess: "+bean.toString());
                                bean.getError();
                            }

                            @Override
                            public void onFail(String message) {

                            }

                        });
            }else {
                L.e("123===","onLocationChanged: "+"定位失败");
            }
        }
    };
    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        // Single-fix mode, so each startLocation call leads to one location callback.
        mOption.setOnceLocation(true);//设置单次定位
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);//设置逆地理信息的语言为中文
        return mOption;
    }
    /**
     * 获取GPS状态的字符串
     * @param statusCode GPS状态码
     * @return GPS状态描述，未知状态码返回空字符串
     */
    private String getGPSStatusString(int statusCode){
        // Starts empty so any code outside 0 to 4 falls through the default branch and returns it
        // unchanged.
        String str = "";
        switch (statusCode){
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Only called from initLocation, after the client has its options and listener.
     */
    private void startLocation(){
        mLocationClient.startLocation();
    }
}
