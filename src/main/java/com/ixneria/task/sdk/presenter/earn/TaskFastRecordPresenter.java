/*
 * Loads one page of the user's fast-task records, shows them in a list, and opens the detail for a
 * tapped record. myTaskFastRecord builds the request parameters, runs the EarnMoneyService call
 * through the inherited execute, and its observer reports every outcome to IScreenTaskView.
 * getAdapter binds each record's icon and texts to a row, and openScreenTaskDetail sends a record
 * to a web page or a native screen. The inherited mContext, set in the constructor, is shared by
 * the image loading and gotoWeb, so the presenter must be built before either is used.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.earn.IScreenTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastRecordBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * desc  : 快速任务presenter
 */

public class TaskFastRecordPresenter extends HzztBasePresenter {

    private static final String TAG = "ScreenTaskPresenter===";
    private IScreenTaskView mIScreenTaskView;

    /**
     * Sets the inherited mContext that Glide and gotoWeb depend on, and keeps the view that
     * receives every request outcome.
     */
    public TaskFastRecordPresenter(Context mContext, IScreenTaskView iScreenTaskView) {
        this.mContext = mContext;
        this.mIScreenTaskView = iScreenTaskView;
    }

    /**
     * The status argument is sent under the key "type", not "status", and page is passed through
     * unchanged.
     */
    public void myTaskFastRecord(int page,int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", status);
        L.e(TAG, "screenTaskInfo: page: " + page + ", type: " + status);
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG, resultBean.toString());
                // Success needs both conditions: getError() false and the error code equal to the
                // string "0000". Any other result sends the server's message to onRequestError.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(), "0000")) {
                    TaskFastRecordBean applicationBean = resultBean.getJavaBean(TaskFastRecordBean.class);
                    // A missing bean, a null list and an empty list all reach the view as null.
                    // The view therefore has one "no data" case, and the second argument is false
                    // on both branches.
                    if (applicationBean != null && applicationBean.getTaskList() != null && applicationBean.getTaskList().size() > 0) {
                        mIScreenTaskView.screenTaskSuccess(applicationBean, false);
                    } else {
                        mIScreenTaskView.screenTaskSuccess(null, false);
                    }
                } else {
                    mIScreenTaskView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Runs CommonObserver's own failure handling before forwarding the message to the
                // view's onError.
                super.onFail(errorMsg);
                mIScreenTaskView.onError(errorMsg);
            }
        };
        // HttpPareUtil converts the raw map into the service's parameter form before the call is
        // executed with the observer.
        execute(getService(EarnMoneyService.class).myTaskFastRecord(HttpPareUtil.getHttpParams(params)), observer);
    }

    /**
     * The row layout passed in must contain iv_icon as an ImageView, plus tv_name, tv_desc and
     * tv_status, because convert looks each one up by id.
     */
    public RVAdapter getAdapter(int layoutResId) {
        return new RVAdapter<TaskFastRecordBean.ListBean>(layoutResId) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, TaskFastRecordBean.ListBean listBean, int pos) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
                // RoundedCorners takes its radius in pixels, so the corners are 10 px whatever the
                // screen density.
                RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                // The two apply calls combine, giving the image both the corner transform and
                // caching of the original and the transformed image on disk.
                Glide.with(mContext).load(listBean.getIconPath()).apply(cornerOptions)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);

                holder.setText(R.id.tv_name, listBean.getName());
                holder.setText(R.id.tv_desc, listBean.getDescription());
                holder.setText(R.id.tv_status, listBean.getStatusDec());
            }
        };
    }

    public void openScreenTaskDetail(TaskFastRecordBean.ListBean screenTask) {
        // An entry with a detail URL opens that page; one without opens the detail screen, which
        // receives only the ad id and the sense code.
        if (!TextUtils.isEmpty(screenTask.getDetailUrl())) {
            gotoWeb(screenTask.getDetailUrl());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("taskFastId", screenTask.getAdId());
        bundle.putString("senseCode", screenTask.getSenseCode());
        startActivity(FastTaskDetailActivity.class, bundle);
    }

    /**
     * Starts the page straight from mContext rather than through the base startActivity, passing a
     * fixed title and the record's URL as extras.
     */
    private void gotoWeb(String url) {
        Intent intent = new Intent(mContext, TaskWebViewActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }
}
