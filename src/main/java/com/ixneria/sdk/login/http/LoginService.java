/*
 * Retrofit declarations for the login endpoints. QQ and WeChat login post a caller-built map as
 * the request body, and the contact query posts nothing. Each call carries the NotNeedToken header
 * and returns a ResultBean observable.
 */
package com.ixneria.sdk.login.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginService {
    @Headers("NotNeedToken:true")
    @POST("api/member/qq/login")
    Observable<ResultBean> qqLogin(@Body Map<String, Object> map);

    @Headers("NotNeedToken:true")
    @POST("/api/member/wechatLogin")
    Observable<ResultBean> wechatLogin(@Body Map<String, Object> map);

    @Headers("NotNeedToken:true")
    @POST("/api/contact/customer")
    Observable<ResultBean> getContactCustomer();
}
