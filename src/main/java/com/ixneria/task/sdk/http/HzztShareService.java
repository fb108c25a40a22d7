/*
 * Retrofit interface with four POST calls that send a map body and return an Observable of
 * ResultBean.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path of uploadReportGold has no leading slash, so Retrofit resolves it against the base
 * URL's path, while the other three start with "/" and resolve from the host root. The two kinds
 * point to the same place only when the base URL has no path.
 */
public interface HzztShareService {

    /**
     * 金币任务分享上报
     */
    @POST("api/task/gold/share/report")
    Observable<ResultBean> uploadReportGold(@Body Map<String, Object> body);

    /**
     * 分享上报
     */
    @POST("/api/member/share/report")
    Observable<ResultBean> uploadReport(@Body Map<String, Object> body);

    /**
     * 分享配置
     */
    @POST("/api/share/getPageInfo.jhtml")
    Observable<ResultBean> getShareConfig(@Body Map<String, Object> body);

    /**
     * 活动分享配置
     */
    @POST("/api/activity/taskTeam/share/config")
    Observable<ResultBean> getActivityShareConfig(@Body Map<String, Object> body);
}
