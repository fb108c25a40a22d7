/*
 * Retrofit interface with five POST calls under /api/wz/activity/sign/, each sending a map body
 * and returning an Observable of ResultBean.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Nothing here enforces an order among these calls, so any required sequence between the sign,
 * reward and info requests must be kept by the code that subscribes to them.
 */
public interface MainSignService {

    /**
     * 游戏任务领取奖励
     *
     */
    @POST("/api/wz/activity/sign/taskFinish.jhtml")
    Observable<ResultBean> gameTaskGetReward(@Body Map<String, Object> body);

    /**
     * 激励视频领取奖励
     *
     */
    @POST("/api/wz/activity/sign/videoFinish.jhtml")
    Observable<ResultBean> incentiveGetReward(@Body Map<String, Object> body);

    /**
     * 签到
     *
     */
    @POST("/api/wz/activity/sign/sign.jhtml")
    Observable<ResultBean> signApply(@Body Map<String, Object> body);


    /**
     * 签到领取额外奖励
     *
     */
    @POST("/api/wz/activity/sign/extraFinish.jhtml")
    Observable<ResultBean> signGetExtraReward(@Body Map<String, Object> body);

    /**
     * 签到信息详情
     *
     */
    @POST("/api/wz/activity/sign/info.jhtml")
    Observable<ResultBean> signDetailInfo(@Body Map<String, Object> body);
}
