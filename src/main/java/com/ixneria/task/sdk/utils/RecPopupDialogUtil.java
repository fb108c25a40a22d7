/*
 * Fetches recommendation lists for a bottom popup by tab type ("0", "1" or "2") and keeps one
 * cached result per type. The constructor builds the HzztRecPopupView only when the context passes
 * isValidContextForGlide, then wires tab selection and the change-task click; every fetch returns
 * early when the view is null. A tab switch reuses that tab's cache when present and fetches
 * otherwise, while the change-task button and showBottomDialog always fetch again. popupType is
 * the shared state that records the last selected tab.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.entity.home.HzztHomeRecInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.widgets.HzztRecPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RecPopupDialogUtil {
    private static final String TAG = "RecPopupDialogUtil==";
    /**
     * Current tab type, starting at "0", so the first showBottomDialog fetches type "0".
     */
    private String popupType = "0";
    private HzztRecPopupView mHzztRecPopupView;
    private Context mContext;
    /**
     * Per-type caches; null means not yet fetched or the response parsed to null, and either case
     * makes the next selection of that tab fetch again.
     */
    private HzztHomeRecInfo mHzztHomeRecRecInfo;
    private HzztHomeRecInfo mHzztHomeRecAppInfo;
    private HzztHomeRecInfo mHzztHomeRecGameInfo;

    public RecPopupDialogUtil(Context context){
        this.mContext = context;
        // Returns false for a null context or a destroyed or finishing Activity, leaving the view
        // null and every later call a no-op.
        if (isValidContextForGlide(context)) {
            mHzztRecPopupView = new HzztRecPopupView(mContext);
        }
        initListener();
    }
    /**
     * Fetches the current tab like showBottomDialog, but without its context check.
     */
    private void init(){
        recPopupTask(popupType);
    }

    private void initListener(){
        // 上下文无效时未创建弹窗视图
        if (mHzztRecPopupView == null) {
            return;
        }

        mHzztRecPopupView.setSelectTypeListener(new HzztRecPopupView.SelectTypeListener() {
            @Override
            public void selectType(String type) {
                // Reselecting the current tab does nothing; popupType is updated before any fetch
                // so the change-task button then targets the new tab, and a type other than "0",
                // "1" or "2" is stored but loads nothing.
                if (!TextUtils.equals(popupType,type)){
                    popupType = type;
                    if (TextUtils.equals("0",type)){
                        // Example: going from "0" to "2" with no game cache fetches type "2";
                        // going back to "0" reuses the cached "0" result with no request.
                        if (mHzztHomeRecRecInfo == null){
                            recPopupTask(type);
                        }else {
                            mHzztRecPopupView.setItemDatas(mHzztHomeRecRecInfo);
                        }
                    }else if (TextUtils.equals("2",type)){
                        if (mHzztHomeRecGameInfo == null){
                            recPopupTask(type);
                        }else {
                            mHzztRecPopupView.setItemDatas(mHzztHomeRecGameInfo);
                        }
                    }else if (TextUtils.equals("1",type)){
                        if (mHzztHomeRecAppInfo == null){
                            recPopupTask(type);
                        }else {
                            mHzztRecPopupView.setItemDatas(mHzztHomeRecAppInfo);
                        }
                    }
                }
            }
        });

        mHzztRecPopupView.changeTask(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always fetches again, and a successful response overwrites the current tab's
                // cache.
                recPopupTask(popupType);
            }
        });
    }

    /**
     * Sends the type, unless there is no popup view to show the result in. On a non-error response,
     * it replaces that tab's cache and shows the popup. If parsing yields null, the cache stays null
     * and the next selection fetches again.
     */
    public void recPopupTask(String type){
        // 上下文无效时未创建弹窗视图
        if (mHzztRecPopupView == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The type string is sent as it is, so it must be one of the values the success handler
        // checks for the result to be cached.
        map.put("type", type);

        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                super.onSuccess(bean);
                L.e(TAG,"onSuccess3: "+bean.toString());
                // When getError is true, the caches are left as they were and nothing is shown.
                if (!bean.getError()){
                    if (TextUtils.equals("0",type)){
                        mHzztHomeRecRecInfo = bean.getJavaBean(HzztHomeRecInfo.class);
                        if (mHzztHomeRecRecInfo != null) {
                            // The parsed reward is replaced with a new default RewardBean before
                            // the data reaches the view.
                            HzztHomeRecInfo.RewardBean emptyReward = new HzztHomeRecInfo.RewardBean();
                            mHzztHomeRecRecInfo.setReward(emptyReward);
                            mHzztRecPopupView.setItemDatas(mHzztHomeRecRecInfo).showBottomDialog();
                        }
                    }else if (TextUtils.equals("1",type)){
                        mHzztHomeRecAppInfo = bean.getJavaBean(HzztHomeRecInfo.class);
                        if (mHzztHomeRecAppInfo != null) {
                            HzztHomeRecInfo.RewardBean emptyReward = new HzztHomeRecInfo.RewardBean();
                            mHzztHomeRecAppInfo.setReward(emptyReward);
                            mHzztRecPopupView.setItemDatas(mHzztHomeRecAppInfo).showBottomDialog();
                        }
                    }if (TextUtils.equals("2",type)){
                        mHzztHomeRecGameInfo = bean.getJavaBean(HzztHomeRecInfo.class);
                        if (mHzztHomeRecGameInfo != null) {
                            HzztHomeRecInfo.RewardBean emptyReward = new HzztHomeRecInfo.RewardBean();
                            mHzztHomeRecGameInfo.setReward(emptyReward);
                            mHzztRecPopupView.setItemDatas(mHzztHomeRecGameInfo).showBottomDialog();
                        }
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Only delegates to the base observer; caches and the view are untouched.
                super.onFail(message);
            }
        };

        // Requests run on the io scheduler and callbacks on the main thread, so the view updates
        // in onSuccess happen on the UI thread.
        HzztHttpClient.getInstance().getService(MainHomeService.class).recPopupTask(HttpPareUtil.getHttpParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void showBottomDialog(){
        // The context is checked again because an Activity can finish after construction; the
        // fetch uses the current popupType, not necessarily "0".
        if (mHzztRecPopupView != null && isValidContextForGlide(mContext)){
            recPopupTask(popupType);
        }
    }

    /**
     * Required because Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); any context
     * that is not an Activity passes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        }
        return true;
    }
}
