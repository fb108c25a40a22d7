/*
 * Shows the member profile screen: a middle list of account items and a bottom list of links, both
 * supplied by WzMinePresenter. Loading runs as a chain. getDataFromNet asks the presenter for
 * member info, and personalHeaderConfig receives the header, posts it on the default EventBus and
 * requests the category list. mineItemSuccess then fills both adapters. The adapters come from the
 * presenter in initView, so initListener must run after it. mIsPullRefresh decides whether a
 * finished load stops the swipe spinner or hides the loading view.
 */
package com.ixneria.game.sdk.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.game.sdk.presenter.mine.WzMinePresenter;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WzPersonalFragment extends WzBaseFragment implements IHzztMineView {

    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private RVAdapter mMiddleAdapter;
    private RVAdapter mBottomAdapter;
    private WzMinePresenter mWzMinePresenter;
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private AdConfigUtil mAdConfigUtil;
    private BannerTTAdUtil mBannerTTAdUtil;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set true by a swipe refresh. mineItemSuccess reads it to choose which progress indicator to
     * end.
     */
    private boolean mIsPullRefresh;


    public WzPersonalFragment() {
        tag = "PERSONAL";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_personal_fragment;
    }

    @Override
    protected void initView() {
        mAdConfigUtil = new AdConfigUtil();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);

        mMiddleRecyclerView = (RecyclerView) findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler_view);
        mMiddleRecyclerView.setHasFixedSize(true);
        mMiddleRecyclerView.setNestedScrollingEnabled(false);
        mBottomRecyclerView.setHasFixedSize(true);
        mBottomRecyclerView.setNestedScrollingEnabled(false);

        // Must be created before the two init helpers, because both take their adapters from the
        // presenter.
        mWzMinePresenter = new WzMinePresenter(this, mContext);
        initMiddleRecyclerView();
        initBottomRecyclerView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Missing items, items of type "1" and items with bindStatus 1 do nothing. Only
                // type "2" items act, chosen by operater: "phone" opens the bind-phone screen and
                // "wechat" starts WeChat authorization. Any other operater value is ignored.
                MineCategoryInfo.CenterListBean baseInfo = (MineCategoryInfo.CenterListBean) item;
                if (baseInfo == null || TextUtils.equals("1", baseInfo.getType())) {
                    return;
                }

                int bindStatus = baseInfo.getBindStatus();
                if (bindStatus == 1) {
                    return;
                }

                if (TextUtils.equals("2", baseInfo.getType())) {
                    if (TextUtils.equals("phone", baseInfo.getOperater())) {            //手机号
                        FragmentMgr.getInstance().toFragment(FragmentId.BIND_PHONE);
                    } else if (TextUtils.equals("wechat", baseInfo.getOperater())) {    //微信
                        new BindWechatUtil().wechatAuth(mContext, new HttpResponse() {
                            @Override
                            public void onSuccess(Object data) {
                                // Reloads member info after a successful bind, so the item's bound
                                // state is refreshed.
                                mWzMinePresenter.memberInfo();
                            }

                            @Override
                            public void onFail(String failMsg) {

                            }
                        });
                    }
                }
            }
        });

        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Each bottom item carries its target address in operater, which is passed under
                // the "url" key to the task web view screen.
                MineCategoryInfo.BottemListBean bottomBean = (MineCategoryInfo.BottemListBean) item;
                Bundle bundle = new Bundle();
                bundle.putString("url", bottomBean.getOperater());
                FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so the response ends the swipe spinner rather than the
                // loading view.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
    }

    private void initMiddleRecyclerView() {
        mMiddleAdapter = mWzMinePresenter.getMiddleAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mMiddleRecyclerView.setLayoutManager(layoutManager);
        mMiddleRecyclerView.setAdapter(mMiddleAdapter);
    }

    private void initBottomRecyclerView() {
        mBottomAdapter = mWzMinePresenter.getBottomAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);
        // EventBus registration happens only when the fragment becomes visible, and
        // onFragmentDestroy undoes it. The device-info upload and the reload below run on every
        // visibility change.
        if (isVisibleToUser) {
            EventBus.getDefault().register(this);
        }
        uploadDeviceInfo("我的");
        showLoading();
        getDataFromNet();
    }

    private void getDataFromNet() {
        mWzMinePresenter.memberInfo();
    }

    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo mineHeaderInfo) {
        hideLoading();
        // A null header stops the chain: no category request is made, so the spinner is stopped
        // here instead.
        if (mineHeaderInfo == null) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        mHzztMineHeaderInfo = mineHeaderInfo;
        // Other subscribers receive the header. onMineEvent in this class also receives it, but
        // ignores it because it is not a String.
        EventBus.getDefault().post(mineHeaderInfo);
        mWzMinePresenter.categoryList(mineHeaderInfo);
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        hideErrorView();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }

        if (mineCategoryInfo == null) {
            return;
        }

        List<MineCategoryInfo.CenterListBean> listBeans = mineCategoryInfo.getCenterList();
        // Removes at most one entry: the first whose operater is "master" and whose description is
        // empty. The break also stops the loop from skipping the element that shifts into index i.
        // With two such entries, only the first is removed.
        for (int i = 0; i < listBeans.size(); i++) {
            MineCategoryInfo.CenterListBean baseInfo = listBeans.get(i);
            if (TextUtils.equals("master", baseInfo.getOperater()) && TextUtils.isEmpty(baseInfo.getDescription())) {
                listBeans.remove(i);
                break;
            }
        }

        mMiddleAdapter.replaceAll(listBeans);
        mBottomAdapter.replaceAll(mineCategoryInfo.getBottemList());
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        showMessage(errorMsg);
        // Stops the swipe spinner when a request fails during a pull refresh.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestError(String errorMsg) {
        super.onRequestError(errorMsg);
        mRefreshLayout.setRefreshing(false);
    }


    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any String posted on the default EventBus triggers a member-info reload on the main thread.
     * Every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {
        if (event instanceof String) {
            mWzMinePresenter.memberInfo();
        }
    }
}
