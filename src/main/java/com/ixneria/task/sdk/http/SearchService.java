/*
 * Retrofit interface with three search POST calls, each sending a map body and returning an
 * Observable of ResultBean.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each path starts with "/", so it resolves from the host root of the base URL rather than from
 * its path.
 */
public interface SearchService {

    /**
     * 搜索
     */
    @POST("/api/wz/taskSearch/search.jhtml")
    Observable<ResultBean> searchTask(@Body Map<String, Object> body);

    /**
     * 搜索热点
     */
    @POST("/api/wz/taskSearch/hot.jhtml")
    Observable<ResultBean> hotSearch(@Body Map<String, Object> body);

    /**
     * 顺便做搜索
     */
    @POST("/api/wz/taskSearch/recList.jhtml")
    Observable<ResultBean> searchRec(@Body Map<String, Object> body);
}
