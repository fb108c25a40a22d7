/*
 * Retrofit interface with nine POST calls for home, push and task-attendance endpoints, each
 * sending a map body and returning an Observable of ResultBean; a request runs only when its
 * Observable is subscribed.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * pushClick and bindPushId are the only methods here that send the RequestNotNeedEncrypt header.
 * getHomeMarqueeMsg returns the generic ResultBean rather than HzztHomeMarqueeInfo, and
 * getRecTaskInfos posts to /api/home/task/rec, a different path from
 * EarnMoneyService.getTaskRecList.
 */
public interface MainHomeService {

    /**
     * 定位上传
     *
     */
    @POST("/api/member/localhost/address")
    Observable<ResultBean> uploadAddress(@Body Map<String, Object> body);

    /**
     * 首页为你推荐
     *
     */
    @POST("/api/home/task/rec")
    Observable<ResultBean> getRecTaskInfos(@Body Map<String, Object> body);

    /**
     * 首页弹窗推荐任务
     *
     */
    @POST("/api/wz/task/popRecTask.jhtml")
    Observable<ResultBean> recPopupTask(@Body Map<String, Object> body);

    /**
     * 首页获取头部分类
     *
     */
    @POST("/api/home/category/list")
    Observable<ResultBean> getHomeHeaderCategory(@Body Map<String, Object> body);

    /**
     * 首页获取头部配置
     *
     */
    @POST("/api/home/header")
    Observable<ResultBean> getHomeHeaderConfig(@Body Map<String, Object> body);

    /**
     * 首页获取跑马灯数据
     *
     */
    @POST("/api/home/message")
    Observable<ResultBean> getHomeMarqueeMsg(@Body Map<String, Object> body);

    /**
     * 推送点击上报
     *
     */
    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/push/click")
    Observable<ResultBean> pushClick(@Body Map<String, Object> body);

    /**
     * 绑定推送ID
     *
     */
    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/push/bind")
    Observable<ResultBean> bindPushId(@Body Map<String, Object> body);

    /**
     * 最新参与列表
     *
     */
    @POST("/api/task/attend/latest/list")
    Observable<ResultBean> attendLatestList(@Body Map<String, Object> body);

}
