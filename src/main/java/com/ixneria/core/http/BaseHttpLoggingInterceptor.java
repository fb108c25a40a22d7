/*
 * Adapter that passes each line produced by OkHttp's logging interceptor to L.d with the tag
 * HttpLog.
 */
package com.ixneria.core.http;

import com.ixneria.core.utils.L;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志，经 L 输出（受 L.isDebug 控制）
 */
public class BaseHttpLoggingInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        L.d("HttpLog", message);
    }
}
