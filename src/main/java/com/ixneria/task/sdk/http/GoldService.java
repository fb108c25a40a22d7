/*
 * Retrofit interface with three POST calls, each sending a key-value map body and returning an
 * RxJava Observable of ResultBean.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All three paths start with "/", so each resolves from the host root of the base URL.
 */
public interface GoldService {


    /**
     *   金币兑换
     */
    @POST("/api/wz/gold/exchange/exchange.jhtml")
    Observable<ResultBean> goldExchange(@Body Map<String, Object> body);

    /**
     *   金币兑换界面信息
     *
     */
    @POST("/api/wz/gold/exchange/info.jhtml")
    Observable<ResultBean> getGoldExchangeInfo(@Body Map<String, Object> body);

    /**
     * 金币任务金币奖励
     *
     */
    @POST("/api/wz/user/addGold.jhtml")
    Observable<ResultBean> getGameGoldReward(@Body Map<String, Object> body);
}
