/*
 * OkHttp interceptor that replaces a request body with its encrypted form. A request marked with a
 * RequestNotNeedEncrypt header, or one with no body, passes through untouched. Otherwise the body
 * text is encrypted with the Yz key, URL-encoded and sent as the new body under the original
 * method.
 */
package com.ixneria.core.http;

import android.text.TextUtils;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AesUtils;
import com.ixneria.core.utils.L;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestEncryptInterceptor implements Interceptor {
    public static final String TAG = "DataEncryptInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        //请求头里有 RequestNotNeedEncrypt 时不做全局加密
        String notNeedEncrypt = builder.build().header("RequestNotNeedEncrypt");
        if (!TextUtils.isEmpty(notNeedEncrypt)) {
            return chain.proceed(builder.build());
        }

        // The body is written into a buffer and read back as UTF-8, so this path expects a text
        // body; the original body object is not sent on.
        RequestBody requestBody = builder.build().body();
        if (requestBody == null) {
            return chain.proceed(builder.build());
        }
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        String jsonStr = buffer.readUtf8();
        L.e(TAG, "intercept: " + jsonStr);
        buffer.close();

        String encryptData = AesUtils.encrypt(jsonStr, HzztSdkHelper.getInstance().getYzAesKey());

        // URL-encoding turns characters such as +, / and = in the encrypted text into percent
        // escapes before the text becomes the new body.
        encryptData = URLEncoder.encode(encryptData, "utf-8");

        requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryptData);
        // Keeps the original method and headers and swaps only the body.
        Request request = builder.build().newBuilder().method(builder.build().method(), requestBody).removeHeader("RequestNotNeedEncrypt").build();
        return chain.proceed(request);
    }
}
