/*
 * Builds the "mine" screen from two presenter requests. memberInfo fills the header (name, ID,
 * cash, gold, ratio, avatar) through personalHeaderConfig. categoryList fills three adapters
 * through mineItemSuccess: a five-column top grid plus middle and bottom lists. Pull-to-refresh,
 * retry taps and EventBus string events trigger these requests again. The subscription is
 * registered in initView and unregistered in onDestroyView. The settings row and the update red
 * dot apply only when the appid is "10003", and a bottom banner ad is loaded once on first
 * visibility from the "my_bottom_banner" config.
 */
package com.ixneria.task.sdk.ui.fragments.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HzztMineFragment extends HzztBaseFragment implements IHzztMineView {
    private TextView mTvName;
    private TextView mTvId;
    private ImageView mIvAvatar;
    private TextView mTvMoneyLeft;
    private TextView mTvGetCash;
    /**
     * Holds the last non-null header passed to personalHeaderConfig.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private TextView mTvExchangeRatio;
    private TextView mTvGold;
    private TextView mTvExchange;
    private RecyclerView mTopRecyclerView;
    private RecyclerView mMiddleRecyclerView;
    private RVAdapter mTopAdapter;
    private RVAdapter mMiddleAdapter;
    private RVAdapter mBottomAdapter;

    private HzztMinePresenter mMinePresenter;
    private RecyclerView mBottomRecyclerView;
    private RelativeLayout mRlSetting;
    private ImageView mIvRedDot;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set by the swipe listener and cleared in mineItemSuccess. It decides whether that callback
     * stops the swipe spinner or hides the loading view.
     */
    private boolean mIsPullRefresh;
    private BannerTTAdUtil mBannerTTAdUtil;
    private AdConfigUtil mAdConfigUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mine_fragment;
    }

    @Override
    protected void initView() {
        mAdConfigUtil = new AdConfigUtil();
        mBannerTTAdUtil = new BannerTTAdUtil(getActivity(), (FrameLayout) findViewById(R.id.fl_ad_container));
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        // This registration is paired with the unregister in onDestroyView, so each view creation
        // must register once.
        EventBus.getDefault().register(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvId = (TextView) findViewById(R.id.tv_id);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvMoneyLeft = (TextView) findViewById(R.id.tv_money_left);
        mTvGetCash = (TextView) findViewById(R.id.tv_get_cash);
        mTvExchangeRatio = (TextView) findViewById(R.id.tv_exchange_ratio);
        mTvGold = (TextView) findViewById(R.id.tv_gold);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange);
        mTopRecyclerView = (RecyclerView) findViewById(R.id.top_recycler_view);
        mMiddleRecyclerView = (RecyclerView) findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler_view);
        mRlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        mIvRedDot = (ImageView) findViewById(R.id.iv_setting_red_dot);
        // Nested scrolling is turned off for the middle and bottom lists only; the top grid keeps
        // the default.
        mMiddleRecyclerView.setHasFixedSize(true);
        mMiddleRecyclerView.setNestedScrollingEnabled(false);
        mBottomRecyclerView.setHasFixedSize(true);
        mBottomRecyclerView.setNestedScrollingEnabled(false);
        // The presenter must be created before the init*RecyclerView calls, which take their
        // adapters from it, and before initListener, which sets listeners on those adapters.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        initTopRecyclerView();
        initMiddleRecyclerView();
        initBottomRecyclerView();
        initListener();
        // The settings row is shown only for appid "10003". The same check gates the red dot in
        // showUpdateRedDot.
        if (TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())) {
            mRlSetting.setVisibility(View.VISIBLE);
        } else {
            mRlSetting.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mTopAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The item object is cast to the bean type the top adapter holds; the middle and
                // bottom listeners cast to their own types.
                MineCategoryInfo.TopListBean data = (MineCategoryInfo.TopListBean) o;
                mMinePresenter.clickTopItem(data);
            }
        });

        mMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                MineCategoryInfo.CenterListBean data = (MineCategoryInfo.CenterListBean) o;
                mMinePresenter.clickMiddleItem(data);
            }
        });

        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                MineCategoryInfo.BottemListBean data = (MineCategoryInfo.BottemListBean) o;
                mMinePresenter.clickBottomItem(data);
            }
        });

        mTvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header action passes a fixed page URL to the presenter: gold conversion
                // here and withdrawal below.
                mMinePresenter.clickHeaderAction("https://minapp.taskhost.example/wzpage/user/goldConversion.html");
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMinePresenter.clickHeaderAction("https://minapp.taskhost.example/wzpage/withdraw/oneMoneyWithdraw.html");
            }
        });


        mRlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HzztSettingActivity.class);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // A swipe re-requests both the header and the categories. Only mineItemSuccess
                // stops the spinner, so the categories reply ends the refresh.
                getDataFromNet();
            }
        });
    }

    private void initTopRecyclerView() {
        mTopAdapter = mMinePresenter.getTopAdapter();
        // Five items per row in the top grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        mTopRecyclerView.setLayoutManager(manager);
        mTopRecyclerView.setAdapter(mTopAdapter);
    }

    private void initMiddleRecyclerView() {
        mMiddleAdapter = mMinePresenter.getMiddleAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mMiddleRecyclerView.setLayoutManager(manager);
        mMiddleRecyclerView.setAdapter(mMiddleAdapter);
    }

    private void initBottomRecyclerView() {
        mBottomAdapter = mMinePresenter.getBottomAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // First visibility shows the loading view, sends both requests, sets the red dot and loads
        // the banner. The banner is requested only here.
        uploadDeviceInfo("我的");
        showLoading();
        getDataFromNet();
        showUpdateRedDot();
        showBanner();
    }

    /**
     * The two requests are independent, and each reply calls hideLoading, so the loading view goes
     * away after whichever reply arrives first.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The red dot is re-evaluated on every resume, because the new-version flag may have
        // changed while the screen was hidden.
        showUpdateRedDot();
    }

    /**
     * For any other appid the dot's visibility is never changed here.
     */
    private void showUpdateRedDot() {
        if (TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())) {
            if (HzztHttpClient.getInstance().isHaveNewVersion()) {
                mIvRedDot.setVisibility(View.VISIBLE);
            } else {
                mIvRedDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // The loading view is hidden before the null check, so it also goes away when the header
        // is null; a null header leaves the old values shown.
        hideLoading();
        if (hzztMineHeaderInfo == null) {
            return;
        }
        this.mHzztMineHeaderInfo = hzztMineHeaderInfo;
        mTvName.setText(hzztMineHeaderInfo.getNickName());
        mTvId.setText("ID：" + hzztMineHeaderInfo.getUserId());
        mTvMoneyLeft.setText(hzztMineHeaderInfo.getAvailableCash());
        mTvGold.setText(hzztMineHeaderInfo.getAvailableGold());
        mTvExchangeRatio.setText(hzztMineHeaderInfo.getExchangeRatio());
        // The avatar is circle-cropped, falls back to ic_avatar on a load error, and caches both
        // source and transformed images on disk.
        RequestOptions error = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
        Glide.with(mContext).load(hzztMineHeaderInfo.getAvatar()).apply(error).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mIvAvatar);
    }

    /**
     * 我的中间三个模块 请求成功
     *
     * @param mineCategoryEntity
     */
    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryEntity) {
        hideErrorView();
        // During a pull refresh only the spinner stops. Otherwise the loading view from first show
        // or a retry is hidden.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }
        // A null reply keeps the three lists as they were.
        if (mineCategoryEntity == null) {
            return;
        }

        mTopAdapter.replaceAll(mineCategoryEntity.getTopList());
        mMiddleAdapter.replaceAll(mineCategoryEntity.getCenterList());
        mBottomAdapter.replaceAll(mineCategoryEntity.getBottemList());

    }

    @Override
    public void onError(String message) {
        super.onError(message);
        showMessage(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object o) {
        // Only String events are handled; any other posted object is ignored.
        if (!(o instanceof String)) {
            return;
        }
        String event = (String) o;
        // Separate ifs: "update_mine_config" refetches only the categories, while the gold and
        // home events refetch only the header.
        if (TextUtils.equals("update_mine_config", event)) {
            mMinePresenter.categoryList();
        }
        if (TextUtils.equals("update_gold_data", event) || TextUtils.equals("update_home_data", event)) {
            mMinePresenter.memberInfo();
        }
    }

    private void showBanner() {
        mAdConfigUtil.getAdConfig("my_bottom_banner", "time_my_bottom_banner", new AdConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo.ListBean listBean) {
                mBannerTTAdUtil.loadExpressAd(120.0F, 0.0F, listBean.getAdId());
            }

            @Override
            public void configFail(AdConfigInfo.ListBean listBean) {
                // On config failure a non-null fallback entry still loads the banner; a null entry
                // leaves the ad container untouched.
                if (listBean == null) {
                    return;
                }
                mBannerTTAdUtil.loadExpressAd(120.0F, 0.0F, listBean.getAdId());
            }

        });
    }

    @Override
    public void onClick(View view) {
        // A retry tap shows the loading view and repeats both requests.
        showLoading();
        getDataFromNet();
    }
}
