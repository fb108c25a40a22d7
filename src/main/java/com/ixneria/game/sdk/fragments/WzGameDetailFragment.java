/*
 * Shows one task game's details: a header, reward tabs, the bound account list and a download or
 * launch button, or an error view with recommended games when device info cannot be fetched. Each
 * load starts from the "taskGameId" and "senseCode" strings in the fragment arguments. A load
 * begins when the fragment's visibility changes, on pull refresh, on the refresh-device link, or
 * when a recommended game is tapped. The presenter answers through the view interface, and
 * gameDetailInfo keeps the GameDetailBean that the header methods, showChargeReward and the click
 * listeners read later. Downloads go through FileDownloader, and the saved APK path is used when
 * the install result comes back.
 */
package com.ixneria.game.sdk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.IView.earn.IGameDetailView;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.DeviceInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;
import com.ixneria.task.sdk.presenter.earn.GameDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Game detail screen. Loading runs in a fixed chain: updateData asks for game info, gameDetailInfo
 * stores it and asks for device info, and then either gameDeviceInfo fills the content or
 * getDeviceInfoFail shows the error view.
 */
public class WzGameDetailFragment extends WzBaseFragment implements IGameDetailView {
    private ImageView mIvGameIcon;
    private TextView mTvGameName;
    private TextView mTvGameSize;
    private TextView mTvGameTotalReward;
    private TextView mTvLeftTime;
    private TextView mTvGameStatus;
    /**
     * Created in initData. Every request in the load chain and both list adapters come from it, so
     * initAccountInfo, initRecGame and the mRecAdapter listener in initListener all depend on it
     * existing first.
     */
    private GameDetailPresenter mPresenter;
    /**
     * Holds the id from the arguments or from a tapped recommended game. It is the key for device
     * info, the download path, the download tag and the recommendation request.
     */
    private String mTaskGameId;
    private TextView mTvDeviceId;
    private TextView mTvRefreshDevice;
    /**
     * Assigned only in gameDeviceInfo, so downloadGame returns at once until one device-info load
     * has succeeded.
     */
    private String mDownloadUrl;
    /**
     * Tab titles parallel to fragmentList: titles[i] names the page fragmentList.get(i).
     */
    private String[] titles;
    /**
     * Cleared and refilled on each successful load, so reloading the same or another game does not
     * stack old reward pages onto the new ones.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private LinearLayout mLlUnBindDevice, mLlBindDevice;
    private RecyclerView mAccountRecyclerView;
    private RVAdapter mAdapter, mRecAdapter;
    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;
    private SwipeRefreshLayout mSwipeLayout;
    private ProgressBar mProgressBar;
    private TextView mTvDownLoad;
    /**
     * Replaced by each downloadGame call. onFragmentDestroy pauses the tasks bound to the latest
     * instance.
     */
    private FileDownloadListener mFileDownloadListener;
    private FrameLayout mFlHasNoDevice;
    private LinearLayout mLlHasDevice;
    private TextView mTvStartGame;
    private TextView mTvDownloadGame;
    private View mDeviceRegisterInfo;
    private HzztToolBar mToolBar;
    /**
     * Set only by the swipe refresh listener. gameDeviceInfo, getDeviceInfoFail and onError clear
     * it and stop the spinner, so a load started any other way never touches the spinner.
     */
    private boolean mIsPullRefresh;
    private LinearLayout mLlGameHeader;
    private RelativeLayout mRlContent;
    private TextView mTvGameChargeDetail;
    private View mGameErrorView;
    /**
     * Null until the first non-null gameDetailInfo. After that it holds the last loaded game and
     * is read by both header methods, showChargeReward and the download and start buttons.
     */
    private GameDetailBean mGameDetailBean;
    private ImageView mIvErrorGameIcon;
    private TextView mTvErrorGameName;
    private TextView mTvErrorGameSize;
    private TextView mTvErrorGameTotalReward;
    private TextView mTvErrorLeftTime;
    private TextView mTvReason, mTvReadMore;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecGameRv;
    /**
     * Target file of the most recent download. It is read when request 101 returns OK.
     */
    private String mStringApkPath;
    /**
     * Sent with the game id to gameInfo. It may be null when the arguments lack it.
     */
    private String mSenseCode;

    public WzGameDetailFragment() {
        tag = "GAME_DETAIL";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_game_detail_fragment;
    }

    @Override
    protected void initView() {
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
        mToolBar = findViewById(R.id.tool_bar);
        mLlGameHeader = findViewById(R.id.ll_game_header);
        mRlContent = findViewById(R.id.rl_content);
        mTvGameChargeDetail = findViewById(R.id.tv_game_charge_reward);
        mGameErrorView = findViewById(R.id.game_error_view);
        mRecGameRv = findViewById(R.id.rec_recycler_ver);
        mTvReason = findViewById(R.id.tv_reason);
        mTvReadMore = findViewById(R.id.tv_read_more);

        // 游戏错误详情界面
        mIvErrorGameIcon = findViewById(R.id.iv_error_game_icon);
        mTvErrorGameName = findViewById(R.id.tv_error_game_name);
        mTvErrorGameSize = findViewById(R.id.tv_error_game_size);
        mTvErrorGameTotalReward = findViewById(R.id.tv_error_game_total_reward);
        mTvErrorLeftTime = findViewById(R.id.tv_error_game_effective_time);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        // The cast expects the app bar to sit directly in a CoordinatorLayout whose behavior is an
        // AppBarLayout.Behavior. Any other behavior type would throw here.
        AppBarLayout.Behavior barLayoutBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout
                .getLayoutParams()).getBehavior();
        if (barLayoutBehavior != null) {
            // A callback that always returns true keeps the app bar draggable by touching the bar
            // itself.
            barLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
        mSwipeLayout.setColorSchemeResources(R.color.global_red_color);
        // Pull refresh is allowed only while the app bar is fully expanded (offset 0). Once the
        // bar is pushed up, the offset is negative (for example -120), the swipe layout is
        // disabled, and a downward drag expands the bar instead of starting a refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) { // 全部显示时
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter needs both the activity and this view, since it reports results back
        // through the IGameDetailView callbacks.
        mPresenter = new GameDetailPresenter(getActivity(), this);
        initAccountInfo();
        initRecGame();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back and "read more" do the same thing: pop to the previous fragment kept by
        // FragmentMgr.
        mToolBar.setOnBackClickListener(new HzztToolBar.OnBackClickListener() {
            @Override
            public void onClick(ImageView iv) {
                FragmentMgr.getInstance().toLast();
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before updateData so that whichever callback ends the load knows it must
                // stop the swipe spinner.
                mIsPullRefresh = true;
                updateData();
            }
        });
        // Launches the game if its package is installed and downloads it otherwise. gameDeviceInfo
        // enables this button and getDeviceInfoFail disables it.
        mTvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.isAPKinstall(getActivity(), mGameDetailBean.getPackageName())) {
                    mPresenter.startAnotherApp(getActivity(), mGameDetailBean.getPackageName());
                } else {
                    downloadGame();
                }
            }
        });
        // Re-runs the whole load chain with the ids currently in the arguments.
        mTvRefreshDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });
        // Unlike the main button, this one only launches. When the package is missing it shows a
        // prompt and starts no download.
        mTvStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.isAPKinstall(getActivity(), mGameDetailBean.getPackageName())) { // 安装了，点击跳转其它应用
                    mPresenter.startAnotherApp(getActivity(), mGameDetailBean.getPackageName());
                } else {
                    showMessage("请下载安装");
                }
            }
        });
        // Switches to the no-device panel, the same one shown for an unregistered account, before
        // starting the download.
        mTvDownloadGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlHasNoDevice.setVisibility(View.VISIBLE);
                mLlHasDevice.setVisibility(View.GONE);
                downloadGame();
            }
        });
        // The clicked item is read from the adapter by position; the data parameter is not used.
        mRecAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                RecGameBean.ListBean adapterData = (RecGameBean.ListBean) mRecAdapter.getData(position);
                mTaskGameId = adapterData.getId();
                // updateData reads the game id from the arguments
                Bundle arguments = getArguments();
                // Without an arguments bundle the new id is not stored, and updateData returns
                // without loading anything.
                if (arguments != null) {
                    arguments.putString("taskGameId", mTaskGameId);
                }
                // Runs the load chain again, now for the tapped game's id.
                updateData(); // 重新加载最新数据
            }
        });
        mTvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMgr.getInstance().toLast();
            }
        });
    }

    /**
     * Resets the button to a transparent "0%" label and shows the progress bar. It then asks the
     * presenter for a listener and a target path and queues the download.
     */
    private void downloadGame() { // 下载游戏
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return;
        }
        mTvDownLoad.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTvDownLoad.setText("0%");
        mProgressBar.setVisibility(View.VISIBLE);
        // The listener is built around the progress bar and the button label, which are handed to
        // the presenter for this download.
        mFileDownloadListener = mPresenter.createLis(mTaskGameId, mProgressBar, mTvDownLoad);
        // The path is keyed by the game id. An empty path ends the method before anything is
        // queued.
        String downLoadPath = mPresenter.getDownLoadPath(mTaskGameId);
        if (TextUtils.isEmpty(downLoadPath)) {
            return;
        }
        // onFragmentActivityResult installs from this path once "unknown sources" is granted (101).
        setmStringApkPath(downLoadPath);
        // One queue task tagged with the game id, with one automatic retry. It is queued first and
        // only starts when start is called with the same listener.
        FileDownloader.getImpl().create(mDownloadUrl)
                .setPath(downLoadPath)
                .setListener(mFileDownloadListener)
                .setAutoRetryTimes(1)
                .setTag(mTaskGameId)
                .asInQueueTask().enqueue();
        // The false argument to FileDownloader's start runs the tasks queued under this listener
        // in parallel rather than serially.
        FileDownloader.getImpl().start(mFileDownloadListener, false);
    }

    /**
     * Reloads on every visibility callback, whether isVisibleToUser is true or false.
     */
    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);
        updateData();
    }

    /**
     * Reads the arguments on every call so that a recommended-game tap can swap the game by
     * rewriting the bundle. With no bundle or an empty id it returns before showLoading, so no
     * dialog is left open. Otherwise the dialog stays up until gameDeviceInfo, getDeviceInfoFail,
     * onError or onRequestError hides it.
     */
    private void updateData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String gameId = arguments.getString("taskGameId");
        String senseCode = arguments.getString("senseCode");
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        mTaskGameId = gameId;
        mSenseCode = senseCode;
        showLoading();
        mPresenter.gameInfo(mTaskGameId, mSenseCode);
    }

    private void initAccountInfo() {
        mAdapter = mPresenter.getAdapter();
        // Bound accounts are shown in a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mAccountRecyclerView.setLayoutManager(layoutManager);
        mAccountRecyclerView.setAdapter(mAdapter);
    }

    private void initRecGame() {
        mRecAdapter = mPresenter.getRecAdapter();
        // Recommended games scroll horizontally, left to right.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecGameRv.setLayoutManager(manager);
        mRecGameRv.setAdapter(mRecAdapter);
    }

    /**
     * First step of the chain. A null bean ends it here, with mGameDetailBean left as it was.
     * Otherwise the bean is stored before device info is requested, because both outcomes of that
     * request read it.
     */
    @Override
    public void gameDetailInfo(GameDetailBean gameDetailBean) {
        if (gameDetailBean == null) {
            return;
        }
        mGameDetailBean = gameDetailBean;
        // Device info is requested with the game id only; senseCode is not passed on.
        mPresenter.gameDeviceInfo(mTaskGameId);
    }

    /**
     * Success end of the chain. Loading, the charge label, the button, the spinner, the
     * error-or-content swap, the header and the download URL are all handled before the early
     * return. So a game with no reward groups still becomes downloadable, but its tabs and account
     * panel are left as they were.
     */
    @Override
    public void gameDeviceInfo(AccountInfo accountInfo) {
        hideLoading();
        showChargeReward();
        mTvDownLoad.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_rectangle_solid_red);
        mTvDownLoad.setBackground(drawable);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        }
        mGameErrorView.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
        gameTopInfo();
        mDownloadUrl = mGameDetailBean.getDownloadUrl();
        List<GameDetailBean.TaskGameGroupListBean> taskGameGroupList = mGameDetailBean.getTaskGameGroupList();
        if (taskGameGroupList == null || taskGameGroupList.size() == 0) {
            return;
        }
        // Tabs are rebuilt from scratch. For three groups, titles gets length 3 and fragmentList
        // gets three WzGameRewardFragment pages in list order.
        fragmentList.clear();
        titles = new String[taskGameGroupList.size()];
        for (int i = 0; i < taskGameGroupList.size(); i++) {
            GameDetailBean.TaskGameGroupListBean taskGameGroupListBean =
                    taskGameGroupList.get(i);
            titles[i] = taskGameGroupListBean.getName();
            fragmentList.add(WzGameRewardFragment.newInstance(taskGameGroupListBean.getName(),
                    taskGameGroupListBean));
        }
        // A new pager adapter is created on each load, using the activity's fragment manager, and
        // the tabs are re-bound to it.
        mViewPager.setAdapter(new TabPagerAdapter(getActivity().getSupportFragmentManager(),
                fragmentList, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // The offscreen limit equals the page count, so every reward page stays alive. With three
        // groups the limit is 3.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mTvDeviceId.setText("（设备号：" + accountInfo.getDeviceId() + "）");
        mDeviceRegisterInfo.setVisibility(View.VISIBLE);
        String accountJson = accountInfo.getAccountInfo();
        // An empty account JSON means no account is registered on this device. The unbound panel
        // and no-device layout are shown, the device id turns red, and the status text reports
        // that the account is not registered.
        if (TextUtils.isEmpty(accountJson)) {
            mLlUnBindDevice.setVisibility(View.VISIBLE);
            mLlBindDevice.setVisibility(View.GONE);
            mTvDeviceId.setTextColor(getResources().getColor(R.color.global_red_color));
            mTvGameStatus.setText("尚未注册");
            mFlHasNoDevice.setVisibility(View.VISIBLE);
            mLlHasDevice.setVisibility(View.GONE);
        } else {
            // Otherwise the JSON is parsed as a list of DeviceInfo through Gson's TypeToken. The
            // list replaces the grid adapter's contents and switches to the bound layout.
            List<DeviceInfo> devices = JsonUtils.parseJson2Obj(accountJson,
                    new TypeToken<List<DeviceInfo>>() {
                    });
            mTvDeviceId.setTextColor(getResources().getColor(R.color.global_black_color));
            mLlUnBindDevice.setVisibility(View.GONE);
            mLlBindDevice.setVisibility(View.VISIBLE);
            mTvGameStatus.setText("我的信息");
            mFlHasNoDevice.setVisibility(View.GONE);
            mLlHasDevice.setVisibility(View.VISIBLE);
            mTvGameStatus.setTextColor(getResources().getColor(R.color.global_black_color));
            mAdapter.replaceAll(devices);
        }
    }

    /**
     * Places the charge-reward label under the tab it belongs to. rewardIndex is 1-based and ties
     * the label to a tab. Example: 3 groups with index 2 centers it, 2 groups with index 1 puts it
     * at the start with a 10dp left margin, and 3 groups with index 3 puts it at the end with
     * 12dp.
     */
    private void showChargeReward() {
        if (mGameDetailBean.getTaskGameGroupList() == null) {
            return;
        }
        int rewardIndex = mGameDetailBean.getRewardIndex(); // 充值赠送是第一个闯关挑战（1），第二个（2），第三个（3）
        // 0 means no charge reward. Above 3 there is no placement rule, so the label is hidden in
        // both cases.
        if (rewardIndex == 0 || rewardIndex > 3) { // 没有充值赠送（0），超过3个闯关挑战的话
            mTvGameChargeDetail.setVisibility(View.GONE);
            return;
        }
        mTvGameChargeDetail.setText(mGameDetailBean.getRewardDetail());
        mTvGameChargeDetail.setVisibility(View.VISIBLE);
        // The cast expects the label's parent to be a FrameLayout. Gravity here positions the
        // label inside that frame.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvGameChargeDetail
                .getLayoutParams();
        // A single group centers the label whatever its index from 1 to 3, and so does the middle
        // tab of three.
        if (mGameDetailBean.getTaskGameGroupList().size() == 1 || // 显示在居中
                (mGameDetailBean.getTaskGameGroupList().size() == 3 && rewardIndex == 2)) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        } else if ((mGameDetailBean.getTaskGameGroupList().size() == 2 && rewardIndex == 1)) {// 首个位置
            layoutParams.gravity = Gravity.BOTTOM | GravityCompat.START;
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 10);
        } else if ((mGameDetailBean.getTaskGameGroupList().size() == 3 && rewardIndex == 1)) {
            layoutParams.gravity = Gravity.BOTTOM | GravityCompat.START;
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
        } else if ((mGameDetailBean.getTaskGameGroupList().size() == 2 && rewardIndex == 2)) { // 2个闯关挑战，第2个
            layoutParams.gravity = Gravity.BOTTOM | GravityCompat.END;
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5);
        } else if ((mGameDetailBean.getTaskGameGroupList().size() == 3 && rewardIndex == 3)) {
            layoutParams.gravity = Gravity.BOTTOM | GravityCompat.END;
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 12);
        }
        mTvGameChargeDetail.setLayoutParams(layoutParams);
    }

    /**
     * Stops the swipe spinner for pull refresh, and the loading dialog that updateData showed.
     */
    @Override
    public void getDeviceInfoFail(String reason) {
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        }
        hideLoading();
        // The error header reads mGameDetailBean, so this path relies on gameDetailInfo having
        // stored a bean earlier in the chain.
        gameErrorTopInfo();
        mFlHasNoDevice.setVisibility(View.VISIBLE);
        mLlHasDevice.setVisibility(View.GONE);
        mDeviceRegisterInfo.setVisibility(View.GONE);
        mTvReason.setText(reason);
        mTvDownLoad.setEnabled(false);
        // The gray background is fetched through mContext only while the fragment is attached; the
        // button is disabled either way.
        if (isAdded()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_rectangle_solid_gray);
            mTvDownLoad.setBackground(drawable);
        }
        mGameErrorView.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
        // Recommendations are requested for the failing game, and the presenter delivers them to
        // recGameList.
        mPresenter.recGameList(mTaskGameId);
    }

    @Override
    public void recGameList(RecGameBean recGameDetailBean) {
        // A null or empty list leaves the recommendations already shown in place.
        if (recGameDetailBean == null || recGameDetailBean.getList().size() <= 0) {
            return;
        }
        mRecAdapter.replaceAll(recGameDetailBean.getList());
    }

    /**
     * Fills the normal header. The icon gets a 10-pixel corner radius and full disk caching. An
     * empty package size hides the size text; otherwise "MB" is appended, so "35" shows "35MB".
     */
    private void gameTopInfo() {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(this).load(mGameDetailBean.getIconPath()).apply(options)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIvGameIcon);
        mTvGameName.setText(mGameDetailBean.getName());
        if (TextUtils.isEmpty(mGameDetailBean.getPackageSize())) {
            mTvGameSize.setVisibility(View.GONE);
        } else {
            mTvGameSize.setVisibility(View.VISIBLE);
            mTvGameSize.setText(mGameDetailBean.getPackageSize() + "MB");
        }
        // Amount and unit are joined after a plus sign: an amount of 30 with unit U shows "+30U".
        mTvGameTotalReward.setText("+" + mGameDetailBean.getAmount() + mGameDetailBean.getUnit());
        mTvLeftTime.setText(mGameDetailBean.getRemainDays());
    }

    /**
     * Mirrors gameTopInfo for the error header. The icon is loaded only when
     * isValidContextForGlide accepts the activity, and the text fields are filled either way.
     */
    private void gameErrorTopInfo() {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        if (isValidContextForGlide(getActivity())) {
            Glide.with(this).load(mGameDetailBean.getIconPath()).apply(options).apply(new RequestOptions().
                    diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIvErrorGameIcon);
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

    /**
     * Hides loading, writes a custom crash log tagged with the class name and message, stops a
     * pull refresh, and shows the message as a centered toast.
     */
    @Override
    public void onError(String msg) {
        hideLoading();
        UMCrash.generateCustomLog(getClass().getSimpleName(), "onRequestError|" + msg);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mSwipeLayout.setRefreshing(false);
        }
        ToastUtil.showCenterToast(getActivity(), msg);
    }

    /**
     * Hides loading and shows the message, without touching the pull-refresh flag.
     */
    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showMessage(msg);
    }

    public void setmStringApkPath(String mStringApkPath) {
        this.mStringApkPath = mStringApkPath;
    }

    /**
     * Only request 101 with RESULT_OK installs anything. The saved path must be non-empty and the
     * file must exist, so a cancelled permission result or a missing file installs nothing.
     */
    @Override
    protected void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) { // 调用安装
                if (!TextUtils.isEmpty(mStringApkPath)) {
                    File apkFile = new File(mStringApkPath);
                    if (apkFile.exists()) {
                        mPresenter.install(apkFile);
                    }
                }
            }
        }
    }

    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Pauses the download tasks bound to the most recent listener when the fragment is
        // destroyed.
        FileDownloader.getImpl().pause(mFileDownloadListener);
    }
}
