/*
 * Retrofit interface with one POST call that sends a key-value map as the request body and returns
 * an RxJava Observable of ResultBean.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path starts with "/", so Retrofit resolves it from the host root of the base URL.
 */
public interface CashService {

    /**
     * 用户游戏随机奖励
     *
     */
    @POST("/api/wz/user/addCash.jhtml")
    Observable<ResultBean> reportGameCashReward(@Body Map<String, Object> body);
}
