/*
 * Lazily created singleton holding one Retrofit instance over one OkHttpClient for the main API.
 * Callers get a service proxy from getService and pass its Observable to execute. execute
 * subscribes on the io scheduler and delivers results on the Android main thread. The client also
 * stores two flags, isActiveDevice and isHaveNewVersion, which it never reads itself.
 */
package com.ixneria.core.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HzztHttpClient {
    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * exactly once even if several threads call getInstance together.
     */
    private static class SingletonHolder {
        private static final HzztHttpClient INSTANCE = new HzztHttpClient();
    }

    public static HzztHttpClient getInstance() {
        return HzztHttpClient.SingletonHolder.INSTANCE;
    }

    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    /**
     * Plain fields with no synchronization; both start as false.
     */
    private boolean isActiveDevice=false;
    private boolean isHaveNewVersion=false;

    private HzztHttpClient() {
        mRetrofit = createRetrofit(createOkHttpClient());
    }

    public boolean isHaveNewVersion() {
        return isHaveNewVersion;
    }

    public void setHaveNewVersion(boolean haveNewVersion) {
        isHaveNewVersion = haveNewVersion;
    }

    public boolean isActiveDevice() {
        return isActiveDevice;
    }

    public void setActiveDevice(boolean activeDevice) {
        isActiveDevice = activeDevice;
    }

    /**
     * Retrofit builds a new proxy on each call, and a null class throws before Retrofit is
     * reached.
     */
    public <T> T getService(Class<T> service) {
        if (null == service) {
            throw new RuntimeException("Api service is null!");
        }

        return mRetrofit.create(service);
    }

    /**
     * The observer is raw-typed, so its element type is not checked against T.
     */
    public <T> void execute(Observable<T> observable, Observer subscriber) {
        observable.subscribeOn(Schedulers.io())
                  .unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(subscriber);
    }

    private Retrofit createRetrofit(OkHttpClient okHttpClient) {
        if (null == okHttpClient) {
            throw new RuntimeException("OkHttpClient can not be null !");
        }
        // The hzzt.server system property overrides the default base URL, and Retrofit requires
        // the value to end with a slash.
        String baseUrl = System.getProperty("hzzt.server", "https://main-api.example/");
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Unlike HzztYwHttpClient, this client installs only a body-level logging interceptor.
     * Requests sent through it therefore get no added headers and no body encryption.
     */
    private OkHttpClient createOkHttpClient() {
        if (null == mOkHttpClient) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor(new BaseHttpLoggingInterceptor())
                            .setLevel(HttpLoggingInterceptor.Level.BODY))
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }

        return mOkHttpClient;
    }
}
