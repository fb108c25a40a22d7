/*
 * Backs the personal page. memberInfo and categoryList fetch header data and item data from
 * MineService and pass the parsed beans to IHzztMineView, or the message to one of its error
 * callbacks. Three adapter factories draw top, center and bottom beans with Glide-loaded icons.
 * The matching click handlers route a tapped bean by its type string: "1" does nothing, "3" and
 * "4" open TaskWebViewActivity with the operater value as "url", and "2" opens a screen, starts
 * wechat binding, or passes the action to toBottomNavTab, which posts an EventMainTab on the
 * default EventBus. A successful wechat binding reruns both requests.
 */
package com.ixneria.task.sdk.presenter.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.http.MineService;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import org.greenrobot.eventbus.EventBus;

public class HzztMinePresenter extends HzztBasePresenter {
    protected IHzztMineView mMineView;

    public HzztMinePresenter(IHzztMineView iMineView, Context context) {
        mMineView = iMineView;
        mContext = context;
    }

    /**
     * Sends no extra parameters. An error reply reaches onRequestError with the server message,
     * and a transport failure reaches onError, so the view gets the two cases through separate
     * callbacks.
     */
    public void memberInfo() {
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                if(!resultBean.getError()){
                    HzztMineHeaderInfo info = resultBean.getJavaBean(HzztMineHeaderInfo.class);
                    mMineView.personalHeaderConfig(info);
                }else {
                    mMineView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mMineView.onError(msg);
            }
        };
        execute(getService(MineService.class).personalHeaderConfig(HttpPareUtil.getHttpParams(null)), commonObserver);

    }


    /**
     * Uses the same split of error paths as memberInfo; on success the reply is parsed into one
     * MineCategoryInfo and handed to mineItemSuccess.
     */
    public void categoryList() {
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                if(!resultBean.getError()){
                    MineCategoryInfo info = resultBean.getJavaBean(MineCategoryInfo.class);
                    mMineView.mineItemSuccess(info);
                }else {
                    mMineView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mMineView.onError(msg);
            }
        };
        execute(getService(MineService.class).categoryList(HttpPareUtil.getHttpParams(null)), commonObserver);
    }

    /**
     * 按头部信息加载列表：这里同 categoryList()，WzMinePresenter 覆写为读取本地配置
     */
    public void categoryList(HzztMineHeaderInfo headerInfo) {
        categoryList();
    }

    /**
     * Each call builds a new adapter. Top items show only an icon and a title, and
     * DiskCacheStrategy.ALL lets Glide keep the icons in its disk cache.
     */
    public RVAdapter getTopAdapter(){
        return new RVAdapter<MineCategoryInfo.TopListBean>(R.layout.layout_mine_top_item) {
            @Override
            protected void convert(ViewHolder viewHolder, MineCategoryInfo.TopListBean topListBean, int position) {
                ImageView imageView = viewHolder.getView(R.id.iv_icon);
                Glide.with(mContext).load(topListBean.getIconPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
                viewHolder.setText(R.id.tv_name, topListBean.getTitle());

            }
        };
    }

    public RVAdapter getMiddleAdapter(){
        return new RVAdapter<MineCategoryInfo.CenterListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder viewHolder, MineCategoryInfo.CenterListBean centerListBean, int position) {
                ImageView imageView = viewHolder.getView(R.id.iv_icon);
                Glide.with(mContext).load(centerListBean.getIconPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
                viewHolder.setText(R.id.tv_name, centerListBean.getTitle());
                TextView textView = viewHolder.getView(R.id.tv_desc);
                // Both the description text and the arrow visibility are set in every branch
                // below, so a recycled row never keeps the state of the item it showed before.
                textView.setVisibility(View.VISIBLE);
                ImageView ivRight = viewHolder.getView(R.id.iv_right);
                // Type "1" rows are display-only and show their description. For other rows, bind
                // status 0 clears the text and shows the right arrow; any other status shows the
                // description and hides the arrow.
                if(TextUtils.equals("1",centerListBean.getType())){
                    textView.setText(centerListBean.getDescription());
                    ivRight.setVisibility(View.GONE);
                }else{
                    if(centerListBean.getBindStatus() == 0){
                        textView.setText("");
                        ivRight.setVisibility(View.VISIBLE);
                    }else {
                        textView.setText(centerListBean.getDescription());
                        ivRight.setVisibility(View.GONE);
                    }
                }


            }
        };
    }

    public RVAdapter getBottomAdapter(){
        return new RVAdapter<MineCategoryInfo.BottemListBean>(R.layout.layout_mine_normal_item) {
            @Override
            protected void convert(ViewHolder viewHolder, MineCategoryInfo.BottemListBean bottomListBean, int position) {
                ImageView imageView = viewHolder.getView(R.id.iv_icon);
                Glide.with(mContext).load(bottomListBean.getIconPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
                viewHolder.setText(R.id.tv_name, bottomListBean.getTitle());
            }
        };
    }



    public void clickTopItem(MineCategoryInfo.TopListBean topListBean){
        // A null bean and a type "1" item are both ignored.
        if(topListBean == null)
            return;
        String type = topListBean.getType();
        if(TextUtils.equals("1",type)){
            return;
        }
        if(TextUtils.equals("3",type)){
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            intent.putExtra("url",topListBean.getOperater());
            mContext.startActivity(intent);


        }else if(TextUtils.equals("2",type)){
            // "my-task" opens MyTaskActivity; other actions go through toBottomNavTab.
            if (TextUtils.equals(topListBean.getOperater(), "my-task")) {
                startActivity(MyTaskActivity.class);
            } else {
                toBottomNavTab(topListBean.getOperater());
            }
        }else if(TextUtils.equals("4",type)){
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            intent.putExtra("url",topListBean.getOperater());
            mContext.startActivity(intent);
        }
    }

    public void clickMiddleItem(MineCategoryInfo.CenterListBean centerListBean){
        if(centerListBean == null)
            return;
        String type = centerListBean.getType();
        if(TextUtils.equals("1",type)){
            return;
        }

        // A non-display item with bind status 1 ignores taps. Status 0 falls through to the type
        // routing below, which matches the rows the adapter draws with an arrow.
        if(centerListBean.getBindStatus() == 1){
            return;
        }


        if(TextUtils.equals("3",type)){
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            intent.putExtra("url",centerListBean.getOperater());
            mContext.startActivity(intent);
        }else if(TextUtils.equals("2",type)){
            // The operater values "phone" and "wechat" start binding flows; any other value is
            // treated as a tab action.
            if (TextUtils.equals(centerListBean.getOperater(), "phone")) {
                startActivity(HzztBindPhoneActivity.class);
            }else if(TextUtils.equals(centerListBean.getOperater(), "wechat")){
                // After a successful auth both requests run again, so the header and the lists
                // show the new binding. A failed auth changes nothing here.
                new BindWechatUtil().wechatAuth(mContext, new HttpResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        memberInfo();
                        categoryList();
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }else {
                toBottomNavTab(centerListBean.getOperater());
            }
        }else if(TextUtils.equals("4",type)){
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            intent.putExtra("url",centerListBean.getOperater());
            mContext.startActivity(intent);
        }
    }

    /**
     * Bottom items have no special operater values: type "2" goes straight to toBottomNavTab.
     */
    public void clickBottomItem(MineCategoryInfo.BottemListBean bottomListBean){
        if(bottomListBean == null)
            return;
        String type = bottomListBean.getType();
        if(TextUtils.equals("1",type)){
            return;
        }

        if(TextUtils.equals("2",type)){
            toBottomNavTab(bottomListBean.getOperater());
        }else if(TextUtils.equals("3",type)){
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            intent.putExtra("url",bottomListBean.getOperater());
            mContext.startActivity(intent);
        }else if(TextUtils.equals("4",type)){
            Intent intent = new Intent(mContext, TaskWebViewActivity.class);
            intent.putExtra("url",bottomListBean.getOperater());
            mContext.startActivity(intent);
        }
    }


    //处理头部上面的按钮
    public void clickHeaderAction(String url){
        Intent  intent = new Intent(mContext, TaskWebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }


    /**
     * Turns an action shaped "nav_<tab>" or "nav_<tab>_<sub>" into an EventMainTab. For "nav_1_2"
     * the parts are {"nav","1","2"}, so tab 1 is posted with sub-index 2 and "1". A three-part
     * action for any other tab drops the sub-index, and "nav_3" posts tab 3. An action that
     * doesn't start with "nav", or one with more than three parts, posts tab 0. An empty or null
     * action posts nothing.
     */
    private void toBottomNavTab(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Declared outside the try so the catch can post whichever tab was parsed before a
        // failure.
        int tabIndex = 0;
        try {
            if (action.startsWith("nav")) {
                if (action.contains("_")) {
                    String[] parts = action.split("_");
                    if (parts.length == 3) {
                        tabIndex = Integer.parseInt(parts[1]);
                        int subIndex = Integer.parseInt(parts[2]);

                        if (tabIndex == 1) {
                            EventBus.getDefault().post(new EventMainTab(tabIndex, subIndex, "1"));
                        } else {
                            EventBus.getDefault().post(new EventMainTab(tabIndex));
                        }
                    } else if (parts.length == 2) {
                        tabIndex = Integer.parseInt(parts[1]);
                        EventBus.getDefault().post(new EventMainTab(tabIndex));
                    } else {
                        EventBus.getDefault().post(new EventMainTab(0));
                    }
                }
            } else {
                EventBus.getDefault().post(new EventMainTab(0));
            }
        } catch (Exception e) {
            L.e("123==", e.getMessage());
            EventBus.getDefault().post(new EventMainTab(tabIndex));
        }
    }

}
