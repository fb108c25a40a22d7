/*
 * Builds a home screen with a header of configurable icons and a money amount, grids of earn,
 * activity and rank entries, a recommended-task list, three rotating text tickers, a bottom banner
 * ad and a first-run guide. initView looks up the views and takes every list adapter from
 * HzztHomePresenter. The first time the fragment becomes visible, getDataFromNet asks the
 * presenter for four data sets, and the presenter answers through the IHzztHomeView callbacks such
 * as headerConfig, marqueeInfos, earnAndActInfos and recGameAndFastTask. Most clicks go back to
 * the presenter together with the bean stored for the clicked view. The callbacks and listeners
 * share the header beans, the last activity bean, recType and the three ticker Disposables, and
 * onDestroyView disposes the tickers.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;
import com.ixneria.task.sdk.IView.home.IHzztHomeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeRecInfo;
import com.ixneria.task.sdk.presenter.home.HzztHomePresenter;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;
import com.ixneria.task.sdk.ui.widgets.guide.NewbieGuide;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighLight;
import com.ixneria.task.sdk.ui.widgets.guide.model.HighlightOptions;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeTextView;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HzztHomeFragment extends HzztBaseFragment implements IHzztHomeView {
    private static final String TAG = "HomeFragment";
    private TextView mTvRightTop;

    private ImageView mIvRightTop;

    private ImageView mIvRightBottom;

    private ImageView mIvCashMoney;

    private TextView mTvTotalMoney;

    private LinearLayout mLlCashDesc;

    private TextView mTvCashDesc;

    private TextView mTvCenterCash;

    private RelativeLayout mRlEarnIcon;

    private ImageView mIvEarnIcon;

    private ViewSwitcher mEarnSwitcher;

    private ViewSwitcher mActSwitcher;

    private ViewSwitcher mVsRecSwitcher;

    private RecyclerView mEarnRecyclerView;

    private ImageView mIvMasterAct;
    private RecyclerView mActRecyclerView;
    private RecyclerView mMasterRecyclerView;

    private RecyclerView mRecRecyclerView;

    private RadioGroup mRecRg;

    private TextView mTvRecChange;

    private TextView mTvMarquee;

    private LinearLayout mLlVsRecMarquee;

    private RVAdapter mEarnAdapter;

    private RVAdapter mActAdapter;

    private RVAdapter mRankAdapter;

    private RVAdapter mRecAdapter;

    /**
     * Filled by headerConfig from position 0 of the header list; position 1 goes to
     * mRightBottomBean, 2 to mCashMoneyBean and 3 to mCenterCashMoney. All four stay null until a
     * config with at least four entries arrives, and the click listeners pass whatever value is
     * stored.
     */
    private HzztHomeHeaderConfig.ListBean mRightTopBean;

    private HzztHomeHeaderConfig.ListBean mRightBottomBean;

    private HzztHomeHeaderConfig.ListBean mCashMoneyBean;

    private HzztHomeHeaderConfig.ListBean mCenterCashMoney;

    /**
     * The last entry removed from the activity category list in earnAndActInfos. Its icon fills
     * mIvMasterAct and its rank list fills the rank grid, and clicks on either of those open this
     * bean.
     */
    private HzztEarnAndActInfo.ActivityCatListBean mActivityLastCatListBean;

    private HzztHomePresenter mHzztHomePresenter;

    private String popupType = "0";
    /**
     * "1" when the left radio button is checked, "2" for the right one. The refresh path and the
     * change button reuse the stored value, so a reload keeps the tab the user picked.
     */
    private String recType = "1";

    /**
     * Each ticker keeps its interval subscription here so the next show call or onDestroyView can
     * stop it before another one starts writing into the same switcher.
     */
    private Disposable mEarnSubscribe;

    private Disposable mActSubscribe;

    private Disposable mRecSubscribe;

    private SwipeRefreshLayout mRefreshLayout;

    private AdConfigUtil mAdConfigUtil;
    /**
     * Banner-ad setup lives here. initHeaderView binds mBannerTTAdUtil to the fl_ad_container view
     * before showBanner uses it.
     */
    private AdConfigInfo.ListBean mLocalListBean;
    private BannerTTAdUtil mBannerTTAdUtil;
    private RecPopupDialogUtil mRecPopupDialogUtil;

    private LinearLayout mLlCashMoney;
    private LinearLayout mLlTaskView;
    private LinearLayout mLlVsEarnMarquee;
    private LinearLayout mLlVsActMarquee;
    private List<String> mMarquees;
    private ImageView mIvBack;

    /**
     * Set to true only by the swipe listener. Once it is set, every recGameAndFastTask call also
     * stops the swipe spinner.
     */
    private boolean mIsPullRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_home;
    }

    @Override
    protected void initView() {
        // Created before anything else because initEarnView, initActView and initRecView take
        // their adapters from the presenter.
        mHzztHomePresenter = new HzztHomePresenter(this, mContext);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        // Registered here and unregistered in onDestroyView, so onHomeEvent receives events only
        // while this view exists.
        EventBus.getDefault().register(this);
        mLlCashMoney = findViewById(R.id.ll_cash_money);
        mLlTaskView = findViewById(R.id.ll_task_view);
        mLlVsEarnMarquee = findViewById(R.id.ll_vs_earn_marquee);
        mLlVsActMarquee = findViewById(R.id.ll_vs_act_marquee);
        mLlVsRecMarquee = findViewById(R.id.ll_vs_rec_marquee);
        // The order matters. initListener uses the views and adapters set up by the four init
        // calls, and showGuideView highlights mIvEarnIcon, mLlCashMoney and mLlTaskView, which
        // must already be found.
        initHeaderView();
        initEarnView();
        initActView();
        initRecView();
        initListener();
        showGuideView();
    }

    private void initRecView() {
        mVsRecSwitcher = findViewById(R.id.vs_rec_marquee);
        // The factory is called for both children of the switcher, so each child is its own
        // inflated marquee layout. showRecMarquee writes into whichever child is hidden.
        mVsRecSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return View.inflate(mContext, R.layout.layout_marquee_text_view, null);
            }
        });
        mRecRg = findViewById(R.id.rec_radio_group);
        mTvRecChange = findViewById(R.id.tv_rec_change);
        mRecRecyclerView = findViewById(R.id.rec_recycler);
        // Unlike the other adapters, the presenter receives the item layout for this one, so each
        // recommended task is drawn as a row in a vertical list with divider lines.
        mRecAdapter = mHzztHomePresenter.getRecAdapter(mContext, R.layout.item_right_recycler_view_layout);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(mContext);
        mRecRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecRecyclerView.setLayoutManager(rightLayoutManager);
        mRecRecyclerView.setHasFixedSize(true);
        // Turning off nested scrolling and fixing the size means the list does not scroll by
        // itself and its size does not change with its contents. The same applies to the earn and
        // activity grids.
        mRecRecyclerView.setNestedScrollingEnabled(false);
        mRecRecyclerView.setAdapter(mRecAdapter);
    }

    private void initActView() {
        mActSwitcher = findViewById(R.id.vs_act_marquee);
        mActSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return View.inflate(mContext, R.layout.layout_marquee_text_view, null);
            }
        });
        mActRecyclerView = findViewById(R.id.act_recycler_view);
        mIvMasterAct = findViewById(R.id.master_act);
        mMasterRecyclerView = findViewById(R.id.master_recycler_view);
        mActRecyclerView.setHasFixedSize(true);
        mActRecyclerView.setNestedScrollingEnabled(false);
        mMasterRecyclerView.setNestedScrollingEnabled(false);
        mActAdapter = mHzztHomePresenter.getActAdapter();
        // Activity entries and rank entries each use a three-column grid. earnAndActInfos fills
        // both grids only when at least four activity categories arrive.
        GridLayoutManager actGridLayoutManager = new GridLayoutManager(mContext, 3);
        mActRecyclerView.setLayoutManager(actGridLayoutManager);
        mActRecyclerView.setAdapter(mActAdapter);
        mRankAdapter = mHzztHomePresenter.getRankAdapter();
        GridLayoutManager rankGridLayoutManager = new GridLayoutManager(mContext, 3);
        mMasterRecyclerView.setLayoutManager(rankGridLayoutManager);
        mMasterRecyclerView.setAdapter(mRankAdapter);
    }

    private void initEarnView() {
        mEarnSwitcher = findViewById(R.id.vs_earn_marquee);
        mEarnSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return View.inflate(mContext, R.layout.layout_marquee_text_view, null);
            }
        });
        mEarnRecyclerView = findViewById(R.id.earn_recycler_view);
        mEarnRecyclerView.setHasFixedSize(true);
        mEarnRecyclerView.setNestedScrollingEnabled(false);
        mEarnAdapter = mHzztHomePresenter.getEarnAdapter();
        GridLayoutManager earnGridLayoutManager = new GridLayoutManager(mContext, 3);
        mEarnRecyclerView.setLayoutManager(earnGridLayoutManager);
        mEarnRecyclerView.setAdapter(mEarnAdapter);
    }

    private void initHeaderView() {
        mAdConfigUtil = new AdConfigUtil();
        // The ad helper is bound to the hosting activity and to the fl_ad_container view.
        // showBanner later loads the ad into that container.
        mBannerTTAdUtil = new BannerTTAdUtil(getActivity(), findViewById(R.id.fl_ad_container));
        mRecPopupDialogUtil = new RecPopupDialogUtil(mContext);
        mTvRightTop = findViewById(R.id.tv_home_top_right);
        mIvRightTop = findViewById(R.id.iv_home_top_right);
        mIvRightBottom = findViewById(R.id.iv_home_bottom_right);
        mIvCashMoney = findViewById(R.id.iv_cash_money);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mLlCashDesc = findViewById(R.id.ll_cash_desc);
        mTvCenterCash = findViewById(R.id.tv_center_cash_money);
        mTvCashDesc = findViewById(R.id.tv_cash_desc);
        mRlEarnIcon = findViewById(R.id.rl_earn_icon);
        mIvEarnIcon = findViewById(R.id.iv_earn_icon);
        mIvBack = findViewById(R.id.iv_back);
        // The back button is hidden only when the SDK helper reports the app id "10003". Otherwise
        // it is shown, and its click finishes every activity through ActivityUtils.
        if (TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Listeners are set a second time here. For the Android views, each setter replaces the
        // listener set earlier in initView, so handlers do not stack.
        initListener();
        // Starts the earn-icon frame animation. onPause stops it and onFragmentResume restarts it.
        showAnim();
    }

    private void initListener() {
        mLlVsEarnMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDiscover();
            }
        });
        mLlVsActMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDiscover();
            }
        });
        mLlVsRecMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDiscover();
            }
        });
        // Each check change stores the tab type before asking for the list, so later refreshes and
        // the change button load the same tab.
        mRecRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.left_radio_button) {
                    recType = "1";
                    mHzztHomePresenter.getRecTaskInfos(recType);
                }
                if (checkedId == R.id.right_radio_button) {
                    recType = "2";
                    mHzztHomePresenter.getRecTaskInfos(recType);
                }
            }
        });
        mRlEarnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecPopupDialogUtil.showBottomDialog();
            }
        });
        // The cast assumes the earn adapter holds TaskCatListBean items, as earnAndActInfos fills
        // it from getTaskCatList. Items of any other type would throw here.
        mEarnAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HzztEarnAndActInfo.TaskCatListBean taskCatListBean = (HzztEarnAndActInfo.TaskCatListBean) item;
                mHzztHomePresenter.clickEarn(taskCatListBean);
            }
        });
        mRecAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                GameAndTaskBean.ListBean taskBean = (GameAndTaskBean.ListBean) item;
                mHzztHomePresenter.clickRecItem(taskBean);
            }
        });
        mActAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HzztEarnAndActInfo.ActivityCatListBean listBean = (HzztEarnAndActInfo.ActivityCatListBean) item;
                mHzztHomePresenter.clickActItem(listBean);
            }
        });
        // Rank items do not use the tapped item. Every tap opens mActivityLastCatListBean, the
        // same bean that the master image opens.
        mRankAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                mHzztHomePresenter.clickActItem(mActivityLastCatListBean);
            }
        });

        mIvMasterAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHzztHomePresenter.clickActItem(mActivityLastCatListBean);
            }
        });
        // The four header click targets map to list positions 0, 1, 3 and 2, in the order they are
        // set below.
        mIvRightTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHzztHomePresenter.clickHeaderConfig(mRightTopBean);
            }
        });

        mIvRightBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHzztHomePresenter.clickHeaderConfig(mRightBottomBean);
            }
        });

        mTvCenterCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHzztHomePresenter.clickHeaderConfig(mCenterCashMoney);
            }
        });

        mLlCashDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHzztHomePresenter.clickHeaderConfig(mCashMoneyBean);
            }
        });

        mTvRecChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHzztHomePresenter.getRecTaskInfos(recType);
            }
        });

        // A swipe marks the refresh as user-triggered so recGameAndFastTask can stop the spinner,
        // then it reloads all four sections.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishAllActivity();
            }
        });
    }

    private void goToDiscover() {
        Bundle bundle = new Bundle();
        // TaskWebViewActivity receives a relative page path under the "url" key. All three ticker
        // rows open the same page.
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    @Override
    public void onFragmentFirstVisible() {
        // Runs only on the first visibility. It uploads device info with a fixed page label, shows
        // the loading view, starts the four requests and requests the banner.
        super.onFragmentFirstVisible();
        uploadDeviceInfo("\u9996\u9875");
        showLoading();
        getDataFromNet();
        showBanner();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Restarts the frame animation only if stopAnim paused it earlier. See mPauseAnim.
        startAnim();
    }

    private void showBanner() {
        // The success and failure callbacks both load the banner with the returned ad id and the
        // same size arguments. A null ListBean in either case means no ad is loaded.
        mAdConfigUtil.getAdConfig("home_bottom_banner", "time_home_bottom_banner", new AdConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo.ListBean listBean) {
                if (listBean == null) {
                    return;
                }
                mBannerTTAdUtil.loadExpressAd(120F, 0F, listBean.getAdId());
            }

            @Override
            public void configFail(AdConfigInfo.ListBean listBean) {
                if (listBean == null) {
                    return;
                }
                mBannerTTAdUtil.loadExpressAd(120F, 0F, listBean.getAdId());
            }
        });
    }

    /**
     * Sends four independent requests. Each answer arrives in its own view callback in whatever
     * order the presenter delivers it. Only recGameAndFastTask clears the error view and ends the
     * pull-to-refresh spinner.
     */
    private void getDataFromNet() {
        mHzztHomePresenter.getHomeHeaderConfig();
        mHzztHomePresenter.getHomeHeaderCategory();
        mHzztHomePresenter.getHomeMarqueeMsg();
        mHzztHomePresenter.getRecTaskInfos(recType);
    }

    private void showEarnMarquee(final List<String> earnMarquees) {
        // Disposing first means a repeated marqueeInfos call replaces the running ticker instead
        // of adding a second interval that writes to the same switcher.
        disposeEarn();
        if (earnMarquees == null) {
            // Null and empty lists both hide the row with INVISIBLE. The row keeps its space in
            // the layout, and no ticker is started.
            mLlVsEarnMarquee.setVisibility(View.INVISIBLE);
            return;
        }
        final int size = earnMarquees.size();
        if (size == 0) {
            mLlVsEarnMarquee.setVisibility(View.INVISIBLE);
            return;
        }
        mLlVsEarnMarquee.setVisibility(View.VISIBLE);
        // Emits 0, 1, 2 and so on, the first value at once and then every 6 seconds. Each value is
        // handled on the main thread because it changes views.
        mEarnSubscribe = Observable.interval(0, 6, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // The tick is wrapped to the list size. With three messages, ticks 0, 1,
                        // 2, 3 and 4 show entries 0, 1, 2, 0 and 1, so the messages cycle without
                        // end.
                        int pos = (int) (aLong % size);
                        Log.d("========", "accept+pos: " + pos);
                        String desc = earnMarquees.get(pos);
                        // The text goes into the hidden child first and showNext then swaps the
                        // children, so the new message is never seen half-set. Entries are parsed
                        // as HTML, so markup in them is rendered rather than shown as text.
                        MarqueeTextView marqueeTextView = mEarnSwitcher.getNextView().findViewById(R.id.tv_marquee_tips);
                        marqueeTextView.setText(Html.fromHtml(desc));
                        mEarnSwitcher.showNext();
                    }
                });
    }

    private void disposeEarn() {
        if (mEarnSubscribe != null) {
            mEarnSubscribe.dispose();
        }
    }

    private void showActMarquee(final List<String> actMarquees) {
        // Same scheme as showEarnMarquee: the old ticker is stopped, a null or empty list hides
        // the row, and otherwise one message is shown every 6 seconds, cycling by tick modulo
        // size.
        disposeAct();
        if (actMarquees == null) {
            mLlVsActMarquee.setVisibility(View.INVISIBLE);
            return;
        }
        final int size = actMarquees.size();
        if (size == 0) {
            mLlVsActMarquee.setVisibility(View.INVISIBLE);
            return;
        }
        mLlVsActMarquee.setVisibility(View.VISIBLE);
        mActSubscribe = Observable.interval(0, 6, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int pos = (int) (aLong % size);
                        Log.d("========", "showActMarquee+pos: " + pos);
                        String desc = actMarquees.get(pos);
                        MarqueeTextView marqueeTextView = mActSwitcher.getNextView().findViewById(R.id.tv_marquee_tips);
                        marqueeTextView.setText(Html.fromHtml(desc));
                        mActSwitcher.showNext();
                    }
                });
    }

    private void disposeAct() {
        if (mActSubscribe != null) {
            mActSubscribe.dispose();
        }
    }

    private void showRecMarquee(final List<String> recMarquees) {
        // Same scheme again for the recommended-task ticker, which writes into mVsRecSwitcher.
        disposeRec();
        if (recMarquees == null) {
            mLlVsRecMarquee.setVisibility(View.INVISIBLE);
            return;
        }
        final int size = recMarquees.size();
        if (size == 0) {
            mLlVsRecMarquee.setVisibility(View.INVISIBLE);
            return;
        }
        mLlVsRecMarquee.setVisibility(View.VISIBLE);
        mRecSubscribe = Observable.interval(0, 6, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        int pos = (int) (aLong % size);
                        Log.d("========", "accept+pos: " + pos);
                        String desc = recMarquees.get(pos);
                        MarqueeTextView marqueeTextView = mVsRecSwitcher.getNextView().findViewById(R.id.tv_marquee_tips);
                        marqueeTextView.setText(Html.fromHtml(desc));
                        mVsRecSwitcher.showNext();
                    }
                });
    }

    private void disposeRec() {
        if (mRecSubscribe != null) {
            mRecSubscribe.dispose();
        }
    }


    @Override
    public void headerConfig(HzztHomeHeaderConfig headerConfig) {
        // A null config changes nothing. Otherwise the amount is shown even when the icon list is
        // too short.
        if (headerConfig == null) {
            return;
        }
        String amount = headerConfig.getAmount();
        mTvTotalMoney.setText(amount);
        List<HzztHomeHeaderConfig.ListBean> list = headerConfig.getList();
        // With fewer than four entries, the beans and icons from any earlier config stay as they
        // are. Entries after the fourth are ignored.
        if (list == null || list.size() < 4) {
            return;
        }
        mRightTopBean = list.get(0);
        mTvRightTop.setText(mRightTopBean.getTitle());
        // Icons load only while isValidContextForGlide accepts mContext. The beans and the title
        // are stored either way, so clicks still work without the images.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(mRightTopBean.getIconPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mIvRightTop);
        }
        mRightBottomBean = list.get(1);
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(mRightBottomBean.getIconPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mIvRightBottom);
        }
        mCashMoneyBean = list.get(2);
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(mCashMoneyBean.getIconPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mIvCashMoney);
            // The tip is shown only inside the Glide check. An empty tip leaves mTvCashDesc as it
            // was, and no branch here hides it.
            if (!TextUtils.isEmpty(mCashMoneyBean.getTip())) {
                mTvCashDesc.setVisibility(View.VISIBLE);
                mTvCashDesc.setText(mCashMoneyBean.getTip());
            }
        }
        // The fourth entry has no icon. It is only stored as the target of a click on the center
        // cash text.
        mCenterCashMoney = list.get(3);
    }

    @Override
    public void marqueeInfos(HzztHomeMarqueeInfo marqueeInfo) {
        if (marqueeInfo == null) {
            return;
        }
        // The three message lists go to their own tickers, and each ticker handles its own null or
        // empty list.
        showEarnMarquee(marqueeInfo.getTaskMessageList());
        showActMarquee(marqueeInfo.getActivityMessageList());
        showRecMarquee(marqueeInfo.getTaskRecMessageList());
    }

    @Override
    public void earnAndActInfos(HzztEarnAndActInfo earnAndActInfo) {
        // Loading is hidden before the null check, so the loading view ends even when the answer
        // is empty.
        hideLoading();
        if (earnAndActInfo == null) {
            return;
        }
        mEarnAdapter.replaceAll(earnAndActInfo.getTaskCatList());
        List<HzztEarnAndActInfo.ActivityCatListBean> activityCatList = earnAndActInfo.getActivityCatList();
        // With fewer than four activity categories, the activity grid, the master image and the
        // rank grid keep their earlier contents. The earn grid above has already been replaced.
        if (activityCatList == null || activityCatList.size() < 4) {
            return;
        }
        // The last category is removed from the received list itself. For example, five categories
        // leave four cells in the three-column grid and one master entry.
        mActivityLastCatListBean = activityCatList.remove(activityCatList.size() - 1);
        mActAdapter.replaceAll(activityCatList);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Unlike headerConfig, this load does not check isValidContextForGlide first.
        Glide.with(mContext)
                .load(mActivityLastCatListBean.getIconPath())
                .apply(options)
                .into(mIvMasterAct);
        mRankAdapter.replaceAll(mActivityLastCatListBean.getRankList());
    }

    @Override
    public void recGameAndFastTask(GameAndTaskBean recInfo) {
        // Clears the error and loading views whatever the result. The swipe spinner stops only
        // when a pull-to-refresh has happened.
        hideErrorView();
        hideLoading();
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
        if (recInfo == null) {
            return;
        }
        mRecAdapter.replaceAll(recInfo.getTaskList());
    }

    @Override
    public void recPopupTask(HzztHomeRecInfo recInfo) {
        if (recInfo == null) {
            return;
        }
        if (!isValidContextForGlide(mContext)) {
            return;
        }
    }

    private void showGuideView() {
        // A single default highlight option is shared by all three pages.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .build();
        // The guide shows three pages in order: a circle around the earn icon, then rectangles
        // around the cash-money block and the task block. The label identifies this guide when the
        // library counts how many times it has been shown.
        NewbieGuide.with(this)
                .setLabel("home_view_guide")
                .setShowCounts(1)//设置可以显示的次数
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mIvEarnIcon, HighLight.Shape.CIRCLE, options1)
                        .setLayoutRes(R.layout.home_fragment_guide))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mLlCashMoney, HighLight.Shape.RECTANGLE, options1)
                        .setLayoutRes(R.layout.home_fragment_cash_money_guide))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(mLlTaskView, HighLight.Shape.RECTANGLE, options1)
                        .setLayoutRes(R.layout.home_fragment_task_guide))
                .show();
    }

    /**
     * Holds the frame animation started by showAnim. It stays null until initData runs, so
     * stopAnim and startAnim check it first.
     */
    private AnimationDrawable mAnimationDrawable;

    private void showAnim() {
        // The cast only works if home_anim is an animation-list drawable. Any other drawable
        // throws a ClassCastException here.
        mIvEarnIcon.setImageResource(R.drawable.home_anim);
        mAnimationDrawable = (AnimationDrawable) mIvEarnIcon.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * Set by stopAnim and never cleared in this class. After the first pause, every resume
     * restarts the animation.
     */
    private boolean mPauseAnim;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the earn-icon animation while the fragment is paused.
        stopAnim();
    }

    private void stopAnim() {
        if (mAnimationDrawable != null) {
            mPauseAnim = true;
            L.e(TAG, "暂停动画====");
            mAnimationDrawable.stop();
        }
    }

    private void startAnim() {
        if (mPauseAnim && mAnimationDrawable != null) {
            L.e(TAG, "播放动画====");
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the registration made in initView.
        EventBus.getDefault().unregister(this);
        // The tickers touch this view; a new view asks for the marquee texts again in initView.
        disposeEarn();
        disposeAct();
        disposeRec();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(Object event) {
        if (event instanceof String) {
            String eventMessage = (String) event;
            if (TextUtils.equals("update_gold_data", eventMessage) ||
                    TextUtils.equals("update_home_data", eventMessage)) {
                mHzztHomePresenter.getHomeHeaderConfig();
            }
        }
    }

    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }
}
