/*
 * Loads the game type categories and provides the left-column adapter that shows them. getGameType
 * sends no extra parameters. It marks the first returned category as selected before passing the
 * TaskGameTypeBean to IHzztGameTypeView.gameType, and it reports an empty or unparsable list as a
 * request error. getLeftAdapter draws a category as text with a line under it, or as a
 * Glide-loaded image when the category has an image path. It highlights the row whose select flag
 * is set.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.earn.IHzztGameTypeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class HzztGameTypePresenter extends HzztBasePresenter {
    private static final String TAG = "GamePresenter";
    private IHzztGameTypeView mIGameTypeView;

    public HzztGameTypePresenter(Context context, IHzztGameTypeView gameTypeView) {
        super();
        this.mContext = context;
        this.mIGameTypeView = gameTypeView;
    }

    public void getGameType() {
        CommonObserver<ResultBean> beanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (!resultBean.getError()) {
                    TaskGameTypeBean gameTypeBean = resultBean.getJavaBean(TaskGameTypeBean.class);
                    // An error-free reply with no categories is reported through onRequestError
                    // with the server message, so gameType is never called with an empty list.
                    if (gameTypeBean == null || gameTypeBean.getList() == null || gameTypeBean.getList().size() <= 0) {
                        mIGameTypeView.onRequestError(resultBean.getMsg());
                    } else {
                        // Selecting index 0 here makes the first category appear highlighted on
                        // first display. The size check above ensures that this index exists.
                        gameTypeBean.getList().get(0).setSelect(true);
                        mIGameTypeView.gameType(gameTypeBean);
                    }
                } else {
                    mIGameTypeView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                L.e(TAG,"onFail: "+message);
                mIGameTypeView.onError(message);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskGameType(HttpPareUtil.getHttpParams(null)), beanCommonObserver);
    }

    /**
     * The mContext parameter hides the presenter's field of the same name, and this parameter is
     * the one Glide uses below.
     */
    public RVAdapter getLeftAdapter(Context mContext, int layoutResId) {
        return new RVAdapter<TaskGameTypeBean.ListBean>(layoutResId) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, TaskGameTypeBean.ListBean dataBean, int position) {
                RelativeLayout fl_item = (RelativeLayout) holder.getView(R.id.fl_item);
                TextView tv_left_value = (TextView) holder.getView(R.id.tv_left_value);
                tv_left_value.setText(dataBean.getName());
                View lineView = (View) holder.getView(R.id.view_line);

                ImageView iv_game_type = (ImageView) holder.getView(R.id.iv_game_type);
                // An image category hides both the text and the line and shows the loaded image. A
                // text category hides the image and shows the text and line.
                if (TextUtils.isEmpty(dataBean.getImgPath())){
                    iv_game_type.setVisibility(View.GONE);
                    lineView.setVisibility(View.VISIBLE);
                    tv_left_value.setVisibility(View.VISIBLE);
                }else{
                    lineView.setVisibility(View.GONE);
                    tv_left_value.setVisibility(View.GONE);
                    Glide.with(mContext).load(dataBean.getImgPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_game_type);
                    iv_game_type.setVisibility(View.VISIBLE);
                }

                // This block runs after the image branch and decides the line's final visibility.
                // Only a selected text row shows the line. For example, a selected row with an
                // image path ends with the line INVISIBLE, even though the earlier branch set it
                // to GONE.
                if (dataBean.isSelect()) {
                    fl_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_left_value.setTextColor(Color.parseColor("#ff201e1e"));
                    tv_left_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    if (TextUtils.isEmpty(dataBean.getImgPath())){
                        lineView.setVisibility(View.VISIBLE);
                    }else{
                        lineView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    fl_item.setBackgroundColor(Color.parseColor("#F3F3F3"));
                    tv_left_value.setTextColor(Color.parseColor("#FF898585"));
                    tv_left_value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    lineView.setVisibility(View.INVISIBLE);
                }
            }
        };
    }
}
