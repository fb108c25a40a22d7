/*
 * Retrofit interface of POST endpoints whose replies all decode into ResultBean. Callers get an
 * instance from a client's getService and run each Observable through that client's execute.
 */
package com.ixneria.core.http;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.entity.WeChatInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseService {

    /**
     * Marker headers like this one are sent along with the request as ordinary headers.
     */
    @Headers("NotNeedToken:true")
    @POST("/api/member/wechatLogin")
    Observable<ResultBean> wechatLogin(@Body WeChatInfo weChatInfo);

    @POST("/api/wz/user/wxLogin.jhtml")
    Observable<ResultBean> bindWeChat(@Body Map<String,Object> map);

    @POST("/api/member/login")
    Observable<ResultBean> loginMember(@Body Map<String,Object> map);

    /**
     * RequestEncryptInterceptor sees this header, leaves the body unencrypted and forwards the
     * request with the header still attached.
     */
    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/sdk/ad/config")
    Observable<ResultBean> getAdConfig(@Body Map<String,Object> map);

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/pv/traffic")
    Observable<ResultBean> traffic(@Body Map<String,Object> map);

    @POST("/api/member/sdk/amount")
    Observable<ResultBean> sdkAmount(@Body Map<String,Object> map);
}
