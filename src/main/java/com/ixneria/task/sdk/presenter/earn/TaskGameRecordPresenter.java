/*
 * Loads one page of the user's game-task records, shows them in a list, and opens the native
 * detail screen for a tapped record. myGameRecord sends the page with type fixed at 0 through
 * EarnMoneyService, and its observer reports each outcome to IGameTaskView. getAdapter binds each
 * record's icon and texts to a row. openGameDetail acts only on records without a detail URL;
 * records with a URL are just logged. The inherited mContext set in the constructor is used for
 * image loading.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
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
import com.ixneria.task.sdk.IView.earn.IGameTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameRecordBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * desc  : 游戏任务
 */

public class TaskGameRecordPresenter extends HzztBasePresenter {

    private static final String TAG = "GameTaskPresenter===";
    private IGameTaskView mIGameTaskView;

    /**
     * Sets the inherited mContext that the adapter's Glide calls use, and keeps the view for
     * callbacks.
     */
    public TaskGameRecordPresenter(Context mContext, IGameTaskView iGameTaskView) {
        this.mContext = mContext;
        this.mIGameTaskView = iGameTaskView;
    }

    public void myGameRecord(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Type is always 0 for this request, so callers choose only the page.
        params.put("type", 0);
        // Logs under its own tag rather than TAG.
        L.e("getGameInfos===", "getTaskFastList1: page" + page);
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                // Success needs getError() false and the error code "0000". Otherwise the server
                // message goes to onRequestError.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(), "0000")) {
                    TaskGameRecordBean gameResBean = resultBean.getJavaBean(TaskGameRecordBean.class);
                    // A missing bean, a null list or an empty list reaches the view as null, so an
                    // empty page is signalled the same way as no data.
                    if (gameResBean != null && gameResBean.getTaskList() != null && gameResBean.getTaskList().size() > 0) {
                        mIGameTaskView.getGameTaskSuccess(gameResBean, false);
                    } else {
                        mIGameTaskView.getGameTaskSuccess(null, false);
                    }
                } else {
                    mIGameTaskView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Forwards the message to the view only; the overridden CommonObserver onFail is
                // not called here.
                mIGameTaskView.onError(errorMsg);
            }
        };
        execute(getService(EarnMoneyService.class).myTaskGameRecord(HttpPareUtil.getHttpParams(params)), observer);
    }

    /**
     * A null bean returns at once, so nothing is logged or opened.
     */
    public void openGameDetail(TaskGameRecordBean.ListBean bean) {
        if (bean == null)
            return;
        L.e(TAG, "openGameDetail: " + bean.getDetailUrl());
        // Only records with an empty or null detail URL open GameDetailActivity, carrying the
        // sense code and the task id under the key "taskGameId".
        if (TextUtils.isEmpty(bean.getDetailUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("senseCode", bean.getSenseCode());
            bundle.putString("taskGameId", bean.getTaskId());
            startActivity(GameDetailActivity.class, bundle);
        }
    }

    /**
     * The row layout must contain iv_icon as an ImageView, plus tv_name, tv_desc and tv_status.
     * Icons get 10 px rounded corners and full disk caching.
     */
    public RVAdapter getAdapter(int layoutResId) {
        return new RVAdapter<TaskGameRecordBean.ListBean>(layoutResId) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, TaskGameRecordBean.ListBean listBean, int pos) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
                RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(listBean.getIconPath()).apply(cornerOptions)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);

                holder.setText(R.id.tv_name, listBean.getName());
                holder.setText(R.id.tv_desc, listBean.getDescription());
                holder.setText(R.id.tv_status, listBean.getStatusDec());
            }
        };
    }


}
