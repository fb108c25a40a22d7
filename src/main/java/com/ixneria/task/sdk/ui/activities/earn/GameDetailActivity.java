/*
 * Shows one task game's details: header info, reward tabs, whether this device is registered along
 * with its account grid, and a download or launch button. When device info fails, it shows an
 * error panel with recommended games instead. onCreate reads the extras, binds views, creates the
 * presenter and adapters, wires listeners, then requests game info. Loading runs in two steps:
 * gameDetailInfo stores the detail bean and asks for device info, and only then do gameDeviceInfo
 * or getDeviceInfoFail render, both reading that stored bean. Pull-to-refresh, the refresh-device
 * link, picking a recommended game and every onRestart rerun the same request; mIsPullRefresh
 * decides whether the swipe spinner or the loading indicator is dismissed.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IGameDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.DeviceInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;
import com.ixneria.task.sdk.presenter.earn.GameDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.fragments.earn.GameRewardFragment;
import com.ixneria.task.sdk.ui.widgets.guide.NewbieGuide;
import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighLight;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighlightOptions;
import com.ixneria.task.sdk.ui.widgets.guide.model.RelativeGuide;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameDetailActivity extends HzztBaseActivity implements IGameDetailView {
    /**
     * Tab titles, rebuilt in step with fragmentList whenever device info arrives, so index i of
     * both arrays describes the same reward group.
     */
    private String[] titles;
    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeLayout;

    private GameDetailPresenter mPresenter;
    /**
     * Id of the game being shown; it starts from the intent extra and is overwritten when a
     * recommended game is tapped, so every later request and download tag follows the new game.
     */
    private String mTaskGameId;
    private RecyclerView mAccountRecyclerView;
    private RVAdapter mAdapter;

    private TextView mTvDeviceId;
    private TextView mTvRefreshDevice;

    private LinearLayout mLlUnBindDevice;
    private LinearLayout mLlBindDevice;

    private String mDownloadUrl;
    private ImageView mIvGameIcon;

    private TextView mTvGameName;
    private TextView mTvGameSize;
    private TextView mTvGameTotalReward;
    private TextView mTvLeftTime;
    private TextView mTvGameStatus;

    private LinearLayout mLlHasDevice;
    private FrameLayout mFlHasNoDevice;
    private ProgressBar mProgressBar;
    private TextView mTvDownLoad;
    /**
     * Passed unchanged with every gameInfo request; it is read once from the intent and is not
     * written to the saved state.
     */
    private String mSenseCode;
    /**
     * Listener of the most recent download, kept so onDestroy can pause downloads registered under
     * it.
     */
    private FileDownloadListener mFileDownloadListener;
    private TextView mTvStartGame;
    private TextView mTvDownloadGame;
    private View mDeviceRegisterInfo;
    private LinearLayout mLlGameHeader;
    private RelativeLayout mRlContent;
    private TextView mTvGameChargeDetail;
    /**
     * True only while a pull-to-refresh request is in flight; every result or error callback
     * clears it and stops the swipe spinner.
     */
    private boolean mIsPullRefresh;
    private View mGameErrorView;
    private RecyclerView mRecGameRv;
    private RVAdapter mRecAdapter;
    private TextView mTvReason;
    private TextView mTvReadMore;
    private ImageView mIvErrorGameIcon;
    private TextView mTvErrorGameName;
    private TextView mTvErrorGameSize;
    private TextView mTvErrorGameTotalReward;
    private TextView mTvErrorLeftTime;
    private AppBarLayout mAppBarLayout;
    /**
     * Set by gameDetailInfo before device info is requested; the render methods, showChargeReward
     * and the download and start handlers all read it.
     */
    private GameDetailBean mGameDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_detail);

        // The game id and sense code come only from the launching intent; a missing extra leaves
        // them null, and they are still sent to the presenter.
        mTaskGameId = getIntent().getStringExtra("taskGameId");
        mSenseCode = getIntent().getStringExtra("senseCode");
        // Order matters: initView binds the views, initData builds the presenter and the adapters
        // that use those views, and initListener needs mRecAdapter from initData.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the game id is saved, so after recreation the id of a recommended game the user
        // switched to can be restored.
        outState.putString("taskGameId", mTaskGameId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the first request after recreation uses the intent
        // extra; the restored id applies to later refreshes and onRestart.
        mTaskGameId = savedInstanceState.getString("taskGameId");
    }

    private void initListener() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Flag the refresh so the callbacks stop the swipe spinner rather than the loading
                // indicator.
                mIsPullRefresh = true;
                mPresenter.gameInfo(mTaskGameId, mSenseCode);
            }
        });
        mTvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An installed package is launched instead of downloaded again, so the same button
                // serves as both download and open.
                if (mPresenter.isAPKinstall(GameDetailActivity.this, mGameDetailBean.getPackageName())) {
                    mPresenter.startAnotherApp(GameDetailActivity.this, mGameDetailBean.getPackageName());
                    return;
                }

                downloadGame();
            }
        });

        mTvRefreshDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests the whole detail, which also re-queries device registration, because
                // device info is fetched only after the game info arrives.
                showLoading();
                mPresenter.gameInfo(mTaskGameId, mSenseCode);
            }
        });

        mTvStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.isAPKinstall(GameDetailActivity.this, mGameDetailBean.getPackageName())) {
                    mPresenter.startAnotherApp(GameDetailActivity.this, mGameDetailBean.getPackageName());
                } else {
                    // The start button only launches; if the package is missing it shows a prompt
                    // and does not start a download.
                    showMessage("请下载安装");
                }
            }
        });

        mTvDownloadGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the panel without device info before downloading, then shares the
                // same download path as the main button.
                mFlHasNoDevice.setVisibility(View.VISIBLE);
                mLlHasDevice.setVisibility(View.GONE);
                downloadGame();
            }
        });

        mRecAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                //重新赋值游戏详情页游戏id
                RecGameBean.ListBean listBean = (RecGameBean.ListBean) mRecAdapter.getData(position);
                // Reuses this activity for the tapped recommended game: the id is replaced and the
                // full two-step load runs again.
                mTaskGameId = listBean.getId();

                showLoading();
                mPresenter.gameInfo(mTaskGameId, mSenseCode);
            }
        });

        mTvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read-more link on the error panel simply closes this screen.
                finish();
            }
        });
    }

    private void downloadGame() {
        // With no URL, for example before any successful device load, nothing changes in the UI.
        if (TextUtils.isEmpty(mDownloadUrl)) {
            //没有下载路径
            return;
        }

        // The button turns into a progress label from "0%" before the path check, so an empty path
        // returns with this progress state already visible.
        mTvDownLoad.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTvDownLoad.setText("0%");
        mProgressBar.setVisibility(View.VISIBLE);
        // The presenter's listener gets the progress bar and label so it can update them as bytes
        // arrive.
        mFileDownloadListener = mPresenter.createLis(mTaskGameId, mProgressBar, mTvDownLoad);
        String path = mPresenter.getDownLoadPath(mTaskGameId);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The task is tagged with the game id, retried once automatically, and queued instead of
        // started directly, so that the start call below runs it.
        FileDownloader.getImpl().create(mDownloadUrl).setPath(path).setListener(mFileDownloadListener)
                .setAutoRetryTimes(1).setTag(mTaskGameId)
                .asInQueueTask()
                .enqueue();
        // FileDownloader.start with isSerial false runs the queued tasks of this listener in
        // parallel.
        FileDownloader.getImpl().start(mFileDownloadListener, false);
    }


    private void initData() {
        // The presenter must exist before the adapter setup methods below, since both adapters
        // come from it.
        mPresenter = new GameDetailPresenter(this, this);
        initAccountInfo();
        initRecGame();
        // The loading indicator shown here is hidden in gameDeviceInfo, getDeviceInfoFail, onError
        // or onRequestError.
        showLoading();
        mPresenter.gameInfo(mTaskGameId, mSenseCode);
    }

    private void initView() {
        uploadDeviceInfo("游戏详情");
        mIvGameIcon = findViewById(R.id.iv_game_icon);
        mTvGameName = findViewById(R.id.tv_game_name);
        mTvGameSize = findViewById(R.id.tv_game_size);
        mTvGameTotalReward = findViewById(R.id.tv_game_total_reward);
        mTvLeftTime = findViewById(R.id.tv_game_effective_time);

        mTvGameStatus = findViewById(R.id.tv_game_status);

        mTvDeviceId = findViewById(R.id.tv_device_id);
        mTvRefreshDevice = findViewById(R.id.tv_refresh_device);

        mLlUnBindDevice = findViewById(R.id.ll_unregister);
        mLlBindDevice = findViewById(R.id.ll_bind_device);

        mAccountRecyclerView = findViewById(R.id.recycle_view_account_info);

        //Tab
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);

        mSwipeLayout = findViewById(R.id.swipeLayout);

        mProgressBar = findViewById(R.id.pb_progressbar);
        mTvDownLoad = findViewById(R.id.tv_download);

        mFlHasNoDevice = findViewById(R.id.fl_has_no_device_info);
        mLlHasDevice = findViewById(R.id.ll_has_device_info);
        mTvStartGame = findViewById(R.id.tv_start_game);
        mTvDownloadGame = findViewById(R.id.tv_download_game);
        mDeviceRegisterInfo = findViewById(R.id.device_register_info);

        mLlGameHeader = findViewById(R.id.ll_game_header);
        mRlContent = findViewById(R.id.rl_content);

        mTvGameChargeDetail = findViewById(R.id.tv_game_charge_reward);
        mGameErrorView = findViewById(R.id.game_error_view);
        mRecGameRv = findViewById(R.id.rec_recycler_ver);

        mTvReason = findViewById(R.id.tv_reason);
        mTvReadMore = findViewById(R.id.tv_read_more);

        mIvErrorGameIcon = findViewById(R.id.iv_error_game_icon);
        mTvErrorGameName = findViewById(R.id.tv_error_game_name);
        mTvErrorGameSize = findViewById(R.id.tv_error_game_size);
        mTvErrorGameTotalReward = findViewById(R.id.tv_error_game_total_reward);
        mTvErrorLeftTime = findViewById(R.id.tv_error_game_effective_time);

        mAppBarLayout = findViewById(R.id.appBarLayout);

        //AppBarLayout滑动问题
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // The default AppBarLayout behavior can refuse drags in some states; a callback that
        // always returns true lets the header be dragged at any time.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }

        mSwipeLayout.setColorSchemeResources(R.color.global_red_color);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded; swipe refresh is enabled
                // only then, so a downward scroll inside a collapsed header is not taken as a
                // refresh.
                if (i >= 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化帐号信息
     */
    private void initAccountInfo() {
        // Account entries are shown in a two-column grid and replaced as a whole from parsed
        // DeviceInfo JSON.
        mAdapter = mPresenter.getAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mAccountRecyclerView.setLayoutManager(layoutManager);
        mAccountRecyclerView.setAdapter(mAdapter);
    }

    private void initRecGame() {
        // Recommended games are laid out in one horizontal row; the click listener is attached
        // later in initListener.
        mRecAdapter = mPresenter.getRecAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mRecGameRv.setLayoutManager(layoutManager);
        mRecGameRv.setAdapter(mRecAdapter);
    }

    @Override
    public void gameDetailInfo(GameDetailBean gameDetailBean) {
        // A null detail stops the chain here, so device info is not requested and the loading
        // indicator stays until another callback hides it.
        if (gameDetailBean == null) {
            return;
        }

        mGameDetailBean = gameDetailBean;

        // Device info is requested only after the bean is stored, because both device callbacks
        // read mGameDetailBean.
        mPresenter.gameDeviceInfo(mTaskGameId);
    }

    @Override
    public void gameDeviceInfo(AccountInfo accountInfo) {
        hideLoading();
        // Runs before the tabs are rebuilt; it positions the reward label using the group count
        // and reward index.
        showChargeReward();
        // Re-enables and recolours the download button, which getDeviceInfoFail disables and
        // greys.
        mTvDownLoad.setEnabled(true);
        Drawable gradientDrawable = getResources().getDrawable(R.drawable.shape_rectangle_solid_red);
        mTvDownLoad.setBackground(gradientDrawable);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        }
        mGameErrorView.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
        //Top info
        gameTopInfo();
        // The URL is refreshed on each successful load; downloadGame does nothing until this is
        // set.
        mDownloadUrl = mGameDetailBean.getDownloadUrl();

        List<GameDetailBean.TaskGameGroupListBean> taskGameGroupList = mGameDetailBean.getTaskGameGroupList();
        // A missing or empty group list returns here, so the tabs, device section and guide keep
        // whatever state they had.
        if (taskGameGroupList == null || taskGameGroupList.size() == 0) {
            return;
        }

        // Tabs are rebuilt from scratch on every load; the previous fragments are dropped so
        // titles and pages stay aligned.
        fragmentList.clear();
        titles = new String[taskGameGroupList.size()];
        GameDetailBean.TaskGameGroupListBean taskGameGroupListBean;
        for (int i = 0; i < taskGameGroupList.size(); i++) {
            taskGameGroupListBean = taskGameGroupList.get(i);
            titles[i] = taskGameGroupListBean.getName();

            fragmentList.add(GameRewardFragment.newInstance(taskGameGroupListBean.getName(), taskGameGroupListBean));
        }

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(tabPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeping every page offscreen means none of the reward fragments is destroyed when
        // switching tabs; with 3 groups the limit is 3.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        //设备信息
        mTvDeviceId.setText("（设备号：" + accountInfo.getDeviceId() + "）");
        mDeviceRegisterInfo.setVisibility(View.VISIBLE);
        // An empty account-info string marks the device as unregistered; otherwise it is JSON for
        // a list of DeviceInfo entries that fills the grid.
        if (TextUtils.isEmpty(accountInfo.getAccountInfo())) {
            //没有设备信息
            mLlUnBindDevice.setVisibility(View.VISIBLE);
            mLlBindDevice.setVisibility(View.GONE);
            mTvDeviceId.setTextColor(getResources().getColor(R.color.global_red_color));
            //游戏信息
            mTvGameStatus.setText("尚未注册");
            // Unregistered devices see the download panel; registered ones see the account panel
            // with the start button.
            mFlHasNoDevice.setVisibility(View.VISIBLE);
            mLlHasDevice.setVisibility(View.GONE);
        } else {
            List<DeviceInfo> deviceInfos = JsonUtils.parseJson2Obj(accountInfo.getAccountInfo(), new TypeToken<List<DeviceInfo>>() {
            });
            mTvDeviceId.setTextColor(getResources().getColor(R.color.global_black_color));
            mLlUnBindDevice.setVisibility(View.GONE);
            mLlBindDevice.setVisibility(View.VISIBLE);

            mTvGameStatus.setText("我的信息");
            mFlHasNoDevice.setVisibility(View.GONE);
            mLlHasDevice.setVisibility(View.VISIBLE);
            mTvGameStatus.setTextColor(getResources().getColor(R.color.global_black_color));
            mAdapter.replaceAll(deviceInfos);
        }

        //新手引导
        showGuide();

    }

    private void showChargeReward() {
        // A null group list returns before any visibility change, leaving the label as it was.
        if (mGameDetailBean.getTaskGameGroupList() == null) {
            return;
        }

        int index = mGameDetailBean.getRewardIndex();
        //index 1,2,3
        if (index == 0 || index > 3) {
            mTvGameChargeDetail.setVisibility(View.GONE);
            return;
        }


        mTvGameChargeDetail.setText(mGameDetailBean.getRewardDetail());
        mTvGameChargeDetail.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvGameChargeDetail.getLayoutParams();
        // The label is aligned under the tab named by the index: one tab, or the middle of three,
        // is centred; for example 3 groups with index 3 align to the end with a 12dp right margin.
        // Combinations not listed, such as 2 groups with index 3, keep the previous layout params.
        if (mGameDetailBean.getTaskGameGroupList().size() == 1 || (mGameDetailBean.getTaskGameGroupList().size() == 3 && index == 2)) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        } else if (mGameDetailBean.getTaskGameGroupList().size() == 2 && index == 1) {
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.leftMargin = DensityUtil.dip2px(this, 10f);

        } else if (mGameDetailBean.getTaskGameGroupList().size() == 3 && index == 1) {
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.leftMargin = DensityUtil.dip2px(this, 5f);

        } else if (mGameDetailBean.getTaskGameGroupList().size() == 2 && index == 2) {
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.rightMargin = DensityUtil.dip2px(this, 5f);

        } else if (mGameDetailBean.getTaskGameGroupList().size() == 3 && index == 3) {
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.rightMargin = DensityUtil.dip2px(this, 12f);

        }

        mTvGameChargeDetail.setLayoutParams(layoutParams);

    }

    private void showGuide() {
        // The first page highlights the game header with default options; its explanation comes
        // from the page layout set below.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .build();
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.fast_task_detail_common_guide, Gravity.BOTTOM) {

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View guideLayout) {
                        // Both side margins become half of the computed left margin, for example a
                        // left margin of 40 gives 20 on both sides, and the tip is pushed 40
                        // further down.
                        marginInfo.rightMargin = marginInfo.leftMargin / 2;
                        marginInfo.leftMargin = marginInfo.rightMargin;
                        marginInfo.topMargin += 40;
                        L.e("1234==", "leftMargin: " + marginInfo.leftMargin);
                        L.e("1234==", "topMargin: " + marginInfo.topMargin);
                        L.e("1234==", "rightMargin: " + marginInfo.rightMargin);
                    }

                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        super.onLayoutInflated(view, controller);
                        final ImageView imageView = view.findViewById(R.id.iv_guide);
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_condition));
                    }

                })
                .build();

        HighlightOptions options3 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.fast_task_detail_common_guide, Gravity.TOP, 40) {

                    @Override
                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View guideLayout) {
                        marginInfo.rightMargin = marginInfo.leftMargin / 2;
                        marginInfo.leftMargin = marginInfo.rightMargin;
                        L.e("1234==", "leftMargin: " + marginInfo.leftMargin);
                        L.e("1234==", "topMargin: " + marginInfo.topMargin);
                        L.e("1234==", "rightMargin: " + marginInfo.rightMargin);
                    }

                    @Override
                    protected void onLayoutInflated(View view, final Controller controller) {
                        super.onLayoutInflated(view, controller);
                        final ImageView imageView = view.findViewById(R.id.iv_guide);
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_bottom_condition));
                    }

                })
                .build();

        // Three pages are shown in order: the game header, the device registration block, then the
        // reward content, all under one label.
        NewbieGuide.with(this)
                .setLabel("game_task_view_guide")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mLlGameHeader, HighLight.Shape.RECTANGLE, options1)
                        .setLayoutRes(R.layout.fast_task_detail_task_info_guide))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mDeviceRegisterInfo, HighLight.Shape.RECTANGLE, options2))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mRlContent, HighLight.Shape.RECTANGLE, options3))
                .show();
    }

    @Override
    public void getDeviceInfoFail(String msg) {
        // Only one indicator is active at a time, so either the swipe spinner or the loading
        // indicator is stopped, never both.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        } else {
            hideLoading();
        }

        // Fills the error header from the stored bean, which gameDetailInfo set before device info
        // was requested.
        gameErrorTopInfo();

        mFlHasNoDevice.setVisibility(View.VISIBLE);
        mLlHasDevice.setVisibility(View.GONE);
        mDeviceRegisterInfo.setVisibility(View.GONE);
        mTvReason.setText(msg);
        // The download button is disabled and greyed; gameDeviceInfo reverses this on the next
        // successful load.
        mTvDownLoad.setEnabled(false);
        Drawable gradientDrawable = getResources().getDrawable(R.drawable.shape_rectangle_solid_gray);
        mTvDownLoad.setBackground(gradientDrawable);

        mGameErrorView.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
        // The error panel asks for recommendations for the current game; results arrive in
        // recGameList.
        mPresenter.recGameList(mTaskGameId);
    }

    @Override
    public void recGameList(RecGameBean rec) {
        // An empty or null result keeps the previous recommendations instead of clearing them.
        if (rec != null && rec.getList().size() > 0) {
            mRecAdapter.replaceAll(rec.getList());
        }
    }

    private void gameTopInfo() {
        // RoundedCorners takes a radius in pixels, so the icon corners are 10px whatever the
        // screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(this)
                .load(mGameDetailBean.getIconPath())
                .apply(requestOptions)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mIvGameIcon);

        mTvGameName.setText(mGameDetailBean.getName());
        // Package size is shown with an "MB" suffix, and is hidden when empty rather than showing
        // a bare unit.
        if (TextUtils.isEmpty(mGameDetailBean.getPackageSize())) {
            mTvGameSize.setVisibility(View.GONE);
        } else {
            mTvGameSize.setVisibility(View.VISIBLE);
            mTvGameSize.setText(mGameDetailBean.getPackageSize() + "MB");
        }
        // Amount and unit are joined after a plus sign, for example amount 12 and unit "pts" give
        // "+12pts".
        mTvGameTotalReward.setText("+" + mGameDetailBean.getAmount() + mGameDetailBean.getUnit());
        mTvLeftTime.setText(mGameDetailBean.getRemainDays());
    }

    private void gameErrorTopInfo() {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // The icon is loaded only when the base-class Glide context check passes; the text fields
        // below are set in every case.
        if (isValidContextForGlide(GameDetailActivity.this)) {
            Glide.with(this)
                    .load(mGameDetailBean.getIconPath())
                    .apply(requestOptions)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mIvErrorGameIcon);
        }

        mTvErrorGameName.setText(mGameDetailBean.getName());
        if (TextUtils.isEmpty(mGameDetailBean.getPackageSize())) {
            mTvErrorGameSize.setVisibility(View.GONE);
        } else {
            mTvErrorGameSize.setVisibility(View.VISIBLE);
            mTvErrorGameSize.setText(mGameDetailBean.getPackageSize() + "MB");
        }
        mTvErrorGameTotalReward.setText("+" + mGameDetailBean.getAmount() + mGameDetailBean.getUnit());
        mTvErrorLeftTime.setText(mGameDetailBean.getRemainDays());
    }


    @Override
    public void onError(String msg) {
        hideLoading();
        // Unlike onRequestError, this also records a custom crash-report log entry and uses a
        // centred toast.
        UMCrash.generateCustomLog(getClass().getSimpleName(), "onRequestError|" + msg);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        }
        ToastUtil.showCenterToast(this, msg);
    }

    @Override
    public void onRequestError(String msg) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        }
        showMessage(msg);
    }

    private String mStringApkPath;

    /**
     * Stores the APK path that onActivityResult installs once the request with code 101 comes back
     * with RESULT_OK.
     */
    public void setmStringApkPath(String filePath) {
        mStringApkPath = filePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installation needs all three conditions together: result OK, request code 101, and a
        // non-empty stored path; a file that no longer exists is skipped quietly.
        if (Activity.RESULT_OK == resultCode && 101 == requestCode && !TextUtils.isEmpty(mStringApkPath)) {
            File file = new File(mStringApkPath);
            if (file.exists()) {
                mPresenter.install(file);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pauses downloads registered under the latest listener so that they stop updating this
        // activity's views once it is destroyed.
        FileDownloader.getImpl().pause(mFileDownloadListener);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on every return to this screen, for example after launching the game or an
        // installer, so registration state and buttons are current.
        showLoading();
        mPresenter.gameInfo(mTaskGameId, mSenseCode);
    }
}
