package com.ixneria.sdk.yilan.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 刷小视频接口
 */
public interface YiLanService {

    /**
     * 小视频配置，返回 YiLanConfigInfo
     */
    @POST("/api/wz/video/config.jhtml")
    Observable<ResultBean> videoConfig(@Body Map<String, Object> body);

    /**
     * 上报刷小视频获得的金币
     */
    @POST("/api/wz/video/reward.jhtml")
    Observable<ResultBean> uploadVideoReward(@Body Map<String, Object> body);
}
