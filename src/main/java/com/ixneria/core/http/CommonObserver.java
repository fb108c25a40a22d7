/*
 * Base RxJava observer for the HTTP calls. It hands each emitted value to onSuccess and maps any
 * failure to an ExceptionReason, which onException turns into a fixed Chinese message passed to
 * onFail. Subclasses override onSuccess and onFail, or override onException to handle the reason
 * directly. The Disposable saved in onSubscribe is disposed after onError or onComplete.
 */
package com.ixneria.core.http;

import com.google.gson.JsonParseException;
import com.ixneria.core.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class CommonObserver<T> implements Observer<T>{

    /**
     * Set in onSubscribe; the null checks below cover a terminal event that arrives before any
     * subscription.
     */
    protected Disposable disposable;
    private static final String TAG = "CommonObserver";

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The tests are on distinct exception types. Retrofit's HttpException for a non-success
        // status maps to BAD_NETWORK, and a refused connection or failed host lookup maps to
        // CONNECT_ERROR. A socket timeout, being an InterruptedIOException, maps to
        // CONNECT_TIMEOUT, and Gson, org.json or java.text parse failures map to PARSE_ERROR.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        L.i(TAG, "onCompleted被调用了");
    }

    /**
     * Empty by default, so a subclass that does not override it ignores every result.
     */
    public void onSuccess(T t){

    }

    public void onFail(String errMsg){

    }

    /**
     * Maps each reason to a fixed message. A subclass that overrides this method skips onFail
     * unless it calls it itself.
     */
    public void onException(ExceptionReason reason){
        switch (reason){
            case CONNECT_ERROR:
                onFail("连接错误");
                break;
            case CONNECT_TIMEOUT:
                onFail("连接超时");
                break;
            case BAD_NETWORK:
                onFail("网络问题");
                break;
            case PARSE_ERROR:
                onFail("解析数据失败");
                break;
            case UNKNOWN_ERROR:
                onFail("未知错误");
                break;
                default:
                    onFail("未知错误");
                    break;

        }
    }



    // 异常原因
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,

        /**
         * Used for any throwable that matches none of the earlier checks in onError.
         */
        UNKNOWN_ERROR
    }
}
