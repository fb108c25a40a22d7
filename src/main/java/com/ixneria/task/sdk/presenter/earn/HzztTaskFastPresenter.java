/*
 * Loads and shows fast tasks of one type page by page: getTaskFastList requests a page for a
 * typeId and passes the GameAndTaskBean to the view, or null when the task list is empty.
 * getAdapter binds each task row with a nested horizontal tag list, optional first-task and
 * first-payment blocks and a status badge. openTaskFastDetail opens FastTaskDetailActivity with
 * the task's ad id and sense code. The view's second flag is always false in the calls made here.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.earn.ITaskFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 任务详情
 */
public class HzztTaskFastPresenter extends HzztBasePresenter {
    private ITaskFastView mITaskFastView;
    private final static String TAG = "TaskFastPresenter";

    public HzztTaskFastPresenter(Context context, ITaskFastView taskFastView) {
        this.mContext = context;
        this.mITaskFastView = taskFastView;
    }

    /**
     * @param typeId 任务类型
     * @param page   页码
     */
    public void getTaskFastList(String typeId, int page) {
        // The caller supplies the page number, and it is sent as given with the typeId.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("typeId", typeId);
        L.e(TAG + "===", "getTaskFastList1: page:" + page + ",typeId=" + typeId);
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG + "===", "getTaskFastList1: " + "code" + resultBean.toString());
                // Success needs both a clear error flag and errCode "0000"; for example, error
                // false with code "1001" still goes to onRequestError.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(), "0000")) {
                    GameAndTaskBean gameAndTaskBean = resultBean.getJavaBean(GameAndTaskBean.class);
                    // A null bean, a null task list or an empty one all reach the view as null, so
                    // the view never gets an empty bean.
                    if (gameAndTaskBean != null && gameAndTaskBean.getTaskList() != null && gameAndTaskBean.getTaskList().size() > 0) {
                        mITaskFastView.taskFastDetail(gameAndTaskBean, false);
                    } else {
                        mITaskFastView.taskFastDetail(null, false);
                    }
                } else {
                    mITaskFastView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                // Transport failures go to onError, separate from server errors.
                mITaskFastView.onError(error);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskFastList(HttpPareUtil.getHttpParams(map)), commonObserver);
    }

    /**
     * The caller chooses the row layout, which must contain every view id bound below; the given
     * context loads images, while mContext supplies the drawables.
     */
    public RVAdapter getAdapter(Context context, int id) {
        return new RVAdapter<GameAndTaskBean.ListBean>(id) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean item, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                ImageView iv_status = holder.getView(R.id.iv_task_status);
                holder.setText(R.id.tv_game_name, item.getName());
                holder.setText(R.id.tv_game_effective_time, item.getRemainDesc());
                // Shown with a leading space and a "元" suffix, for example an amount of 1.5
                // becomes " +1.5元".
                holder.setText(R.id.tv_total_money, " +" + item.getAmount() + "元");
                RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(item.getIconPath()).apply(cornerOptions).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_icon);
                // A fresh tag adapter and layout manager are attached to the row's inner list on
                // every bind.
                setTagAdapter(item.getTagList(), holder.getView(R.id.tag_recycle_view));
                //任务描述
                TextView tvTaskDesc = holder.getView(R.id.tv_task_desc);
                // Visibility is set in both branches because rows are recycled and may keep the
                // state of an earlier item.
                if (TextUtils.isEmpty(item.getDescription())) {
                    tvTaskDesc.setVisibility(View.GONE);
                } else {
                    tvTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskDesc.setText(item.getDescription());
                }
                //首次任务
                LinearLayout llFirstTask = holder.getView(R.id.ll_first_task);
                LinearLayout llFirstPaymentTask = holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask = item.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = item.getFirstPaymentTask();
                // A block shows only when its object exists and its amount is non-empty; an amount
                // of 2 reads "¥ 2".
                if (firstTask != null && !TextUtils.isEmpty(firstTask.getAmount())) {
                    llFirstTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                } else {
                    llFirstTask.setVisibility(View.GONE);
                }
                if (firstPaymentTask != null && !TextUtils.isEmpty(firstPaymentTask.getAmount())) {
                    llFirstPaymentTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                } else {
                    llFirstPaymentTask.setVisibility(View.GONE);
                }
                // Status "1" to "4" map to the going, checking, completed and rejected badges; any
                // other value hides the badge with INVISIBLE, which keeps its space in the layout.
                String taskStatus = item.getTaskStatus();
                if (TextUtils.equals("1", taskStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_going));
                } else if (TextUtils.equals("2", taskStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_checking));
                } else if (TextUtils.equals("3", taskStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_completed));
                } else if (TextUtils.equals("4", taskStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_reject));
                } else {
                    iv_status.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * 设置任务标签
     */
    private void setTagAdapter(List<String> list, RecyclerView view) {
        // Called from the row binder, so each bind builds a new adapter and manager for the
        // horizontal tag list.
        RVAdapter tagAdapter = tagAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        view.setAdapter(tagAdapter);
        view.setLayoutManager(manager);
        tagAdapter.replaceAll(list);
    }

    private RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView tvTag = holder.getView(R.id.tv_tag);
                tvTag.setText(item);
                // Colours depend on position only: first red, second blue, the rest orange, so
                // four tags show red, blue, orange, orange.
                if (position == 0) {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }

    /**
     * @param listBean 任务快跟详情
     */
    public void openTaskFastDetail(GameAndTaskBean.ListBean listBean) {
        // A null item is ignored.
        if (null == listBean) {
            return;
        }
        Bundle bundle = new Bundle();
        // The detail screen gets the ad id under "taskFastId" and the sense code under
        // "senseCode".
        bundle.putString("taskFastId", listBean.getAdId());
        bundle.putString("senseCode", listBean.getSenseCode());
        startActivity(FastTaskDetailActivity.class, bundle);
    }
}
