/*
 * Retrofit POST endpoints; each sends a parameter map as the request body and emits the wrapped
 * result as an RxJava Observable.
 */
package com.ixneria.game.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;


public interface WzService {
    @POST("/api/task/game/type/list")
    Observable<ResultBean> getRedDotNumber(@Body Map<String,Object> params);

    @POST("/api/wz/user/info")
    Observable<ResultBean> getUserInfo(@Body Map<String,Object> params);
}
