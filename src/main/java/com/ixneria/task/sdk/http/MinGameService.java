/*
 * Retrofit interface with one POST call. It sends a body map for a mini-game gold reward and emits
 * the ResultBean reply through an RxJava Observable.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MinGameService {

    /**
     * 小游戏金币奖励
     *
     */
    @POST("/api/wz/gold/minGameFinish.jhtml")
    Observable<ResultBean> uploadReward(@Body Map<String, Object> body);
}
