/*
 * Retrofit interface grouping task-related POST endpoints. Retrofit builds the implementation, the
 * Map bodies are encoded by the converter configured on the Retrofit instance, and each call
 * yields an RxJava Observable. With Retrofit's RxJava adapter, the HTTP request runs when the
 * Observable is subscribed, not when the method is called.
 */
package com.ixneria.task.sdk.http;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.entity.YwResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface EarnMoneyService {

    /**
     * 任务中心
     *
     */
    @POST("/api/task/type/sort")
    Observable<ResultBean> taskTypeSort(@Body Map<String, Object> body);

    /**
     * 首页为你推荐
     *
     */
    @POST("/api/task/rec/list")
    Observable<ResultBean> getTaskRecList(@Body Map<String, Object> body);


    /**
     * 游戏区分类
     *
     */
    @POST("/api/wz/task/game/typeList.jhtml")
    Observable<ResultBean> getTaskGameType(@Body Map<String, Object> body);

    /**
     * 查看任务
     *
     */
    @POST("/api/wz/task/game/taskList.jhtml")
    Observable<ResultBean> getTaskGameList(@Body Map<String, Object> body);

    /**
     * 顺便做游戏区推荐列表
     *
     */
    @POST("/api/task/game/rec/list")
    Observable<ResultBean> recGameList(@Body Map<String, Object> body);

    /**
     * 游戏区搜索任务列表
     *
     */
    @POST("/api/task/game/search")
    Observable<ResultBean> searchTaskGame(@Body Map<String, Object> body);

    /**
     * 游戏区用户接取的任务详情
     *
     */
    @POST("/api/wz/task/game/userDetail.jhtml")
    Observable<ResultBean> myTaskGameRecord(@Body Map<String, Object> body);

    /**
     * 获取金币任务列表
     *
     */
    @POST("/api/wz/gold/taskList.jhtml")
    Observable<ResultBean> taskGoldInfo(@Body Map<String, Object> body);

    /**
     * 文件上传
     *
     */
    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/member/upload/file")
    @Multipart
    Observable<YwResultBean> uploadFile(@Part MultipartBody.Part part);


    /**
     * 游戏任务信息
     *
     */
    @POST("/api/external/task/game/info")
    Observable<YwResultBean> gameInfo(@Body Map<String, Object> body);

    /**
     * 游戏设备绑定信息
     *
     */
    @POST("/api/task/game/account")
    Observable<YwResultBean> gameDeviceInfo(@Body Map<String, Object> body);

    /**
     * 获取快速任务分类
     *
     */
    @POST("/api/wz/task/app/typeList.jhtml")
    Observable<ResultBean> getTaskFastType(@Body Map<String, Object> body);

    /**
     * 获取快速任务列表
     *
     */
    @POST("/api/wz/task/app/taskList.jhtml")
    Observable<ResultBean> getTaskFastList(@Body Map<String, Object> body);

    /**
     * 接取快速任务
     *
     */
    @POST("/api/task/fast/grapTask")
    Observable<YwResultBean> obtainFastTask(@Body Map<String, Object> body);

    /**
     * 用户接取的快速任务详情
     *
     */
    @POST("/api/wz/task/app/userDetail.jhtml")
    Observable<ResultBean> myTaskFastRecord(@Body Map<String, Object> body);

    /**
     * 用户接取的快速任务完结
     *
     */
    @POST("/api/task/fast/finish")
    Observable<YwResultBean> uploadTask(@Body Map<String, Object> body);


    /**
     * 快速任务信息
     *
     */
    @POST("/api/external/task/fast/info")
    Observable<YwResultBean> fastTaskInfo(@Body Map<String, Object> body);
}
