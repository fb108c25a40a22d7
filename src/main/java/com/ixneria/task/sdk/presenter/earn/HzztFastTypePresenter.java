/*
 * Loads the quick-task type list and supplies the adapter that draws it as a category column.
 * getTaskFastType always requests page 1 and passes the parsed TaskFastTypeBean to
 * IFastView.fastType. getLeftAdapter returns an RVAdapter whose highlighting comes only from each
 * ListBean's select flag. To move the highlight, the caller updates those flags and refreshes the
 * adapter.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.task.sdk.IView.earn.IFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.Map;

public class HzztFastTypePresenter extends HzztBasePresenter {

    private IFastView mIFastView;

    public HzztFastTypePresenter(Context context, IFastView fastView) {
        super();
        this.mContext = context;
        this.mIFastView = fastView;
    }

    public void getTaskFastType() {
        Map<String, Object> param = new HashMap<>();
        // The page is fixed at 1, and the method takes no page argument, so later pages cannot be
        // requested through it.
        param.put("page",1);
        CommonObserver<ResultBean> resultBeanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (!resultBean.getError()) {
                    // The parsed bean is passed on without a null check, so fastType receives null
                    // when the body does not parse into a TaskFastTypeBean.
                    TaskFastTypeBean fastTypeBean = resultBean.getJavaBean(TaskFastTypeBean.class);
                    mIFastView.fastType(fastTypeBean);
                } else {
                    mIFastView.onRequestError(resultBean.getMsg());
                }
            }
            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIFastView.onError(message);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskFastType(HttpPareUtil.getHttpParams(param)), resultBeanCommonObserver);
    }

    public RVAdapter getLeftAdapter(Context mContext, int layoutResId) {
        // Both branches below set every styled property (background, text colour, typeface and
        // line visibility). This way a recycled row never keeps the look of the item it showed
        // before.
        return new RVAdapter<TaskFastTypeBean.ListBean>(layoutResId) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, TaskFastTypeBean.ListBean dataBean, int position) {
                RelativeLayout fl_item = (RelativeLayout) holder.getView(R.id.fl_item);
                TextView tv_left_value = (TextView) holder.getView(R.id.tv_left_value);
                holder.setText(R.id.tv_left_value,dataBean.getName());
                View lineView = (View) holder.getView(R.id.view_line);
                if (dataBean.isSelect()) {
                    fl_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_left_value.setTextColor(Color.parseColor("#ff201e1e"));
                    tv_left_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    fl_item.setBackgroundColor(Color.parseColor("#F3F3F3"));
                    tv_left_value.setTextColor(Color.parseColor("#FF898585"));
                    tv_left_value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // INVISIBLE rather than GONE keeps the line's space, so changing the selection
                    // does not shift the row's layout.
                    lineView.setVisibility(View.INVISIBLE);
                }
            }
        };
    }
}
