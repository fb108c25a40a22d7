/*
 * Retrofit declaration that posts a map body to report a finished reward video and returns a
 * ResultBean observable.
 */
package com.ixneria.sdk.reward.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RewardVideoService {

    @POST("/api/wz/gold/videoFinish.jhtml")
    Observable<ResultBean> uploadReward(@Body Map<String,Object> map);
}
