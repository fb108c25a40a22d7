/*
 * Retrofit interface for the version check: it posts a map as the request body and emits the
 * wrapped result.
 */
package com.ixneria.task.sdk.update;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UpdateService {

    /**
     * 检查新版本
     *
     */
    @POST("/api/wz/app/version.jhtml")
    Observable<ResultBean> checkAppVersion(@Body Map<String, Object> body);
}
