/*
 * Looks up ad configuration for a scene, from a local cache when it was refreshed today and
 * otherwise from the server. Both overloads read the object stored under the scene key in the
 * hzzt_task_sdk preferences and check freshness with DateUtil keyed by adPosId. A successful fetch
 * calls configSuccess, then saves the result and marks the day for adPosId. The ListBean overload
 * delivers only the first list entry and the AdConfigInfo overload the whole response; on failure
 * configFail gets whatever was cached, possibly null or from an earlier day.
 */
package com.ixneria.core.utils;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.listener.AdListConfigListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取广告位
 */

public class AdConfigUtil {

    private AdConfigInfo mAdConfigInfo;
    private String mAdSence;
    private static final String TAG ="AdConfigUtil==";
    private AdConfigInfo.ListBean mLocalListBean;

    // 从缓存或服务器获取广告位
    public void getAdConfig(String adSence, String adPosId, AdConfigListener listener) {
        mAdSence = adSence;
        L.e(TAG, mAdSence+"=========================");
        boolean currentDay = DateUtil.isCurrentDay(adPosId);
        L.e(TAG, "currentDay=========================" + currentDay);
        mLocalListBean= (AdConfigInfo.ListBean) SpUtil.getShareObject(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", adSence);

        // The cache is used only when today's marker for adPosId exists and a bean is stored for
        // adSence; if either is missing, a network request is made.
        if (currentDay && mLocalListBean != null) {
            L.e(TAG, "从缓存中取广告位=========================" );
            listener.configSuccess(mLocalListBean);
        } else {
            L.e(TAG, "从网络中取广告位=========================");
            Map<String, Object> params = new HashMap<>();
            params.put("adSence", adSence);

            HzztHttpClient.getInstance().execute(HzztHttpClient.getInstance().getService(BaseService.class)
                    .getAdConfig(HttpPareUtil.getHttpParams(params)), new CommonObserver<ResultBean>() {
                @Override
                public void onSuccess(ResultBean result) {
                    super.onSuccess(result);
                    L.e(TAG, "onSuccess: " + result.toString());
                    // When the response reports an error, no listener method is called in this
                    // branch.
                    if (!result.getError()) {
                        AdConfigInfo adConfig = result.getJavaBean(AdConfigInfo.class);
                        if (adConfig != null && adConfig.getList() != null && adConfig.getList().size() > 0) {
                            L.e(TAG, mAdSence+"从网络中取广告位成功=========================" );
                            // Only the first entry is delivered and cached. The listener runs
                            // before the save, and the day marker is set only after the new bean
                            // is stored.
                            AdConfigInfo.ListBean listBean = adConfig.getList().get(0);
                            listener.configSuccess(listBean);

                            // 存储广告配置到本地
                            SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", mAdSence, listBean);
                            DateUtil.saveCurrentDay(adPosId);
                        } else {
                            // An empty or missing list falls back to the cached bean, which may be
                            // stale or null.
                            listener.configFail(mLocalListBean);
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    // Transport failures hand the listener the same cached fallback.
                    listener.configFail(mLocalListBean);
                }

            });
        }
    }

    // 从缓存或服务器获取广告位
    public void getAdConfig(String adSence, String adPosId, AdListConfigListener listener) {
        mAdSence = adSence;
        L.e(TAG, mAdSence+"=========================");
        boolean currentDay = DateUtil.isCurrentDay(adPosId);
        L.e(TAG, "currentDay=========================" + currentDay);

        // The list overload stores the whole AdConfigInfo under the same adSence key. The
        // instanceof check skips a ListBean saved by the other overload; mAdConfigInfo then holds
        // nothing, never another scene's config.
        Object shareObject = SpUtil.getShareObject(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", adSence);
        mAdConfigInfo = shareObject instanceof AdConfigInfo ? (AdConfigInfo) shareObject : null;

        if (currentDay && mAdConfigInfo != null) {
            L.e(TAG, "从缓存中取广告位=========================" );
            listener.configSuccess(mAdConfigInfo);
        } else {
            L.e(TAG, "从网络中取广告位=========================");
            Map<String, Object> params = new HashMap<>();
            params.put("adSence", adSence);

            HzztHttpClient.getInstance().execute(HzztHttpClient.getInstance().getService(BaseService.class)
                    .getAdConfig(HttpPareUtil.getHttpParams(params)), new CommonObserver<ResultBean>() {
                @Override
                public void onSuccess(ResultBean result) {
                    super.onSuccess(result);
                    L.e(TAG, "onSuccess: " + result.toString());
                    // As in the other overload, an error response calls no listener method.
                    if (!result.getError()) {
                        AdConfigInfo adConfig = result.getJavaBean(AdConfigInfo.class);
                        if (adConfig != null && adConfig.getList() != null && adConfig.getList().size() > 0) {
                            L.e(TAG, mAdSence+"从网络中取广告位成功=========================" );
                            // The whole response with all its list entries is delivered and saved
                            // under the scene key, replacing any ListBean the other overload
                            // stored there.
                            listener.configSuccess(adConfig);
                            // 存储广告配置到本地
                            SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", mAdSence, adConfig);
                            DateUtil.saveCurrentDay(adPosId);
                        } else {
                            // The fallback is this scene's cached AdConfigInfo, which may be null.
                            listener.configFail(mAdConfigInfo);
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    listener.configFail(mAdConfigInfo);
                }

            });
        }
    }

}
