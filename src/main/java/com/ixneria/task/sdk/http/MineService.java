/*
 * Retrofit interface with four POST calls, each taking a map body and returning an Observable of
 * ResultBean.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * sendSms alone among these interfaces sends both the RequestNotNeedEncrypt and NotNeedToken
 * headers; the other three methods here send neither.
 */
public interface MineService {

    /**
     * 用户绑定手机号
     *
     */
    @POST("/api/wz/user/phoneBind.jhtml")
    Observable<ResultBean> bindPhone(@Body Map<String, Object> body);

    /**
     * 获取验证码
     *
     */
    @Headers({"RequestNotNeedEncrypt:true", "NotNeedToken:true"})
    @POST("/api/wz/user/sendMsg.jhtml")
    Observable<ResultBean> sendSms(@Body Map<String, Object> body);

    /**
     * 个人中心分类
     *
     */
    @POST("/api/personal/category/list")
    Observable<ResultBean> categoryList(@Body Map<String, Object> body);

    /**
     * 个人中心 主页顶部数据
     *
     */
    @POST("/api/wz/user/info.jhtml")
    Observable<ResultBean> personalHeaderConfig(@Body Map<String, Object> body);

}
