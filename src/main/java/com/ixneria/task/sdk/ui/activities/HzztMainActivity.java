/*
 * Hosts the five-tab main screen: a non-swiping ViewPager of fragments kept in step with a bottom
 * navigation bar, plus a "current task" strip filled from the presenter's latest-list result.
 * Startup looks up an OAID (device helper first, Umeng as fallback), registers with EventBus, asks
 * for location, storage and phone permissions, starts location once all are granted, and binds the
 * JPush registration ID to the server. Tabs change from the footer, from EventMainTab events on
 * EventBus, or from an EventMainTab extra in onNewIntent, and type "1" also forwards a sub-index
 * as an EventEarnTab. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.ixneria.task.sdk.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.permission.OnPermission;
import com.ixneria.core.permission.XXPermissions;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.HzztRegisterUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.OaidHelper;
import com.ixneria.core.widget.HzztBottomNavView;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.core.widget.PermissionRefuseDialog;
import com.ixneria.task.sdk.IView.home.IHzztMainView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.init.HzztLetoHelper;
import com.ixneria.task.sdk.presenter.home.HzztMainPresenter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.fragments.cash.HzztSignFragment;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.ixneria.task.sdk.ui.fragments.home.HzztHomeFragment;
import com.ixneria.task.sdk.ui.fragments.invite.HzztInviteFragment;
import com.ixneria.task.sdk.ui.fragments.mine.HzztMineFragment;
import com.ixneria.task.sdk.ui.widgets.HzztLatestDialog;
import com.ixneria.task.sdk.update.UpdateManagerUtil;
import com.ixneria.task.sdk.utils.LocationUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the page-change listener so the footer follows the pager, and IHzztMainView so the
 * presenter can deliver the latest-list result or an error.
 */
public class HzztMainActivity extends HzztBaseActivity implements ViewPager.OnPageChangeListener, IHzztMainView {
    private HzztNoScrollViewPager mViewPager;
    private HzztBottomNavView mFooter;
    /**
     * Tab shown at startup, applied to both the pager and the footer in initView.
     */
    private int mCurrentIndex = 0;
    /**
     * Insertion order in initView fixes the tab indices 0 to 4 that onPageSelected and
     * EventMainTab rely on.
     */
    List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout mRlCurrentStatus;
    private TextView mTvDesc;
    private List<HzztCurrentInfo.ListBean> mHzztCurrentInfoList;
    private int oldPosition;
    private HzztCurrentInfo.RewardBean mReward;
    private ImageView mIvAvatar;
    /**
     * Time of the last back press that showed the exit toast, used for the 2000 ms double-press
     * window.
     */
    private long mExitTime;
    private LocationUtils mLocationUtils;
    private String TAG = "HzztMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_main);
        getOaid();
        EventBus.getDefault().register(this);
        setStatusBar();
        // Must exist before initView, because the permission callback started there may call
        // mLocationUtils.initLocation().
        mLocationUtils = new LocationUtils();
        // Runs after setContentView, since it looks up views in that layout.
        initView();
        initData();
        HzztRegisterUtil hzztRegisterUtil = new HzztRegisterUtil();
        hzztRegisterUtil.register();
    }

    /**
     * Only runs when no OAID is cached; a device-helper result is saved, and an empty one falls
     * back to Umeng.
     */
    private void getOaid() {
        String oaid = HzztSdkHelper.getInstance().getOaid();
        if (TextUtils.isEmpty(oaid)) {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvailable(@NonNull String ids) {
                    L.e("123==oaid", ids);
                    if (TextUtils.isEmpty(ids)) {
                        getOaidFromUmeng();
                    } else {
                        HzztSdkHelper.getInstance().saveOaid(ids);
                    }
                }
            });
            oaidHelper.getDeviceIds(HzztMainActivity.this);
        }
    }

    private void getOaidFromUmeng() {
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                // An empty Umeng result is not saved, so the cache stays empty and the next
                // onCreate tries again.
                if (!TextUtils.isEmpty(s)) {
                    HzztSdkHelper.getInstance().saveOaid(s);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        initMinGame();
    }

    private void initData() {
        HzztMainPresenter presenter = new HzztMainPresenter(this, this);
        // The version check only runs when the app id equals "10003".
        if (TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())) {
            new UpdateManagerUtil().checkVersion(this);
        }


        // The result comes back through attendLatestList on success or onError on failure.
        presenter.attendLatestList();
        bindPushId();
    }

    private void initView() {
        requestPermissions(needPermissions);

        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.main_view_page);
        mFooter = (HzztBottomNavView) findViewById(R.id.main_footer);

        mRlCurrentStatus = (RelativeLayout) findViewById(R.id.rl_current_task);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvAvatar = (ImageView) findViewById(R.id.ic_avatar);

        // The footer labels and the pager titles come from the same text array, so its length has
        // to match the five fragments added below.
        mFooter.initItems(R.array.main_tab_item_text, R.array.main_tab_item_icon_unselect, R.array.main_tab_item_icon_select);
        String[] stringArrayFromResource = HzztSdkHelper.getInstance().getStringArrayFromResource(R.array.main_tab_item_text);
        fragments.add(new HzztHomeFragment());
        fragments.add(new HzztEarnFragment());
        fragments.add(new HzztSignFragment());
        fragments.add(new HzztInviteFragment());
        fragments.add(new HzztMineFragment());
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, stringArrayFromResource));
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(fragments.size());

        mViewPager.setCurrentItem(mCurrentIndex);
        mFooter.setCheckedIndex(mCurrentIndex);
        initListener();

    }

    /**
     * Requested together in initView; location only starts when every one of them is granted.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private boolean mAllPermission;
    /**
     * Holds the list from the last quick denial; the settings screen is opened for it and it is
     * checked again in onActivityResult.
     */
    private List<String> deniedPermission = new ArrayList<>();

    /**
     * Full grant starts location. On a quick denial it stores the list and shows the settings
     * dialog. Any other denial asks again for only the refused ones: for example, if storage and
     * phone are refused, a two-element array with just those is requested.
     */
    private void requestPermissions(String[] perms) {
        XXPermissions.with(this)
                .permission(perms)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        mAllPermission = all;
                        if (all) {
                            // 权限申请成功
                            mLocationUtils.initLocation();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            deniedPermission.clear();
                            deniedPermission.addAll(denied);
                            //存在权限被拒绝，弹窗引导用户去系统权限界面手动授予权限
                            refusePermission();
                        } else {
                            String[] permissions = new String[denied.size()];
                            for (int i = 0; i < denied.size(); i++) {
                                permissions[i] = denied.get(i);
                            }
                            requestPermissions(permissions);
                        }
                    }


                });
    }

    private PermissionRefuseDialog mPermissionRefuseDialog;

    /**
     * The dialog's confirm button opens the system permission screen and keeps the returned
     * request code so onActivityResult can tell that result apart from share results.
     */
    private void refusePermission() {
        mPermissionRefuseDialog = new PermissionRefuseDialog(this);
        mPermissionRefuseDialog.showDialog();
        mPermissionRefuseDialog.setTvCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionRefuseDialog.disMissDialog();
            }
        });
        mPermissionRefuseDialog.setTvGetPermissionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestCode = XXPermissions.startPermissionActivity(HzztMainActivity.this, deniedPermission);
            }
        });
    }

    private int mRequestCode;

    private void initListener() {
        mFooter.setOnItemChangedListener(new HzztBottomNavView.OnItemChangedListener() {

            @Override
            public void onItemChanged(int index) {
                // false switches pages without a smooth-scroll animation.
                mViewPager.setCurrentItem(index, false);
            }
        });
        // Keeps the footer in step when the page changes from code, such as switchFragment or an
        // event.
        mViewPager.addOnPageChangeListener(this);

        mRlCurrentStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HzztLatestDialog latestDialog = new HzztLatestDialog(HzztMainActivity.this,new AdConfigUtil());
                // Uses the reward and list stored by the last attendLatestList, which are still
                // null if no result has arrived yet.
                latestDialog.setTvTopDesc(mReward).setRecyclerData(mHzztCurrentInfoList).showBottomDialog();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        oldPosition = position;
        mFooter.setCheckedIndex(position);
        // Only tabs 0 and 4 show the current-task strip; selecting any other tab hides it.
        if (position == 0 || position == 4) {
            mRlCurrentStatus.setVisibility(View.VISIBLE);
        } else {
            mRlCurrentStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void attendLatestList(HzztCurrentInfo hzztCurrentInfo) {
        // A null result is ignored and the previously stored reward and list are kept.
        if (hzztCurrentInfo == null) {
            return;
        }
        mReward = hzztCurrentInfo.getReward();
        mHzztCurrentInfoList = hzztCurrentInfo.getList();
        // Only the first item is shown in the strip; an empty list still replaces the stored
        // fields but leaves the strip's visibility unchanged.
        if (mHzztCurrentInfoList != null && mHzztCurrentInfoList.size() > 0) {
            HzztCurrentInfo.ListBean listBean = mHzztCurrentInfoList.get(0);
            mRlCurrentStatus.setVisibility(View.VISIBLE);

            // Crops the icon to a circle and caches both the original and the transformed image on
            // disk.
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(this).load(listBean.getIconPath())
                    .apply(requestOptions)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mIvAvatar);
            mTvDesc.setText(listBean.getDescription());
        }
    }

    @Override
    public void onError(String str) {
        // A failed request hides the strip whichever tab is showing.
        mRlCurrentStatus.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(String str) {

    }

    @Override
    public void setStatusBarColor() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the footer directly as well, because choosing the page that is already current may not
     * fire onPageSelected.
     */
    private void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
        mFooter.setCheckedIndex(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object object) {
        if (object instanceof EventMainTab) {
            EventMainTab eventMainTab = (EventMainTab) object;
            switchFragment(eventMainTab.getTabIndex());
            // Type "1" also passes the sub-index on to the earn tab through EventBus.
            if (TextUtils.equals("1", eventMainTab.getType())) {
                EventBus.getDefault().post(new EventEarnTab(eventMainTab.getSubIndex()));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra comes from HzztTranslucentActivity when a notification is opened; an intent
        // without it leaves the current tab unchanged.
        EventMainTab eventMainTab = (EventMainTab) intent.getSerializableExtra("eventMainTab");
        if (eventMainTab == null) {
            return;
        }
        switchFragment(eventMainTab.getTabIndex());
        if (TextUtils.equals("1", eventMainTab.getType())) {
            EventBus.getDefault().post(new EventEarnTab(eventMainTab.getSubIndex()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For any app id other than "10003", one back press closes all activities. For "10003" two
        // presses are needed: a press at 10000 ms with mExitTime 0 shows the toast and stores
        // 10000, and a press at 11500 ms (1500 ≤ 2000) closes everything, while one at 12500 ms
        // would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())) {
                ActivityUtils.finishAllActivity();
                return true;
            }
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出易玩部落", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivity();
            }
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings-screen result rechecks permissions. Once all of them are granted it
        // closes the dialog and starts location, and every other result goes to UMShareAPI.
        if (requestCode == mRequestCode) {
            mAllPermission = XXPermissions.hasPermission(HzztMainActivity.this, deniedPermission);
            if (mAllPermission) {
                if (mPermissionRefuseDialog != null) {
                    mPermissionRefuseDialog.disMissDialog();
                }
                mLocationUtils.initLocation();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Sends the JPush registration ID on an IO thread and logs the outcome on the main thread; a
     * failure is only logged and is not retried.
     */
    private void bindPushId() {
        String registrationID = JPushInterface.getRegistrationID(this);
        L.e("123main==", registrationID);
        Map<String, Object> map = new HashMap<>();
        map.put("pushRegistId", registrationID);
        HzztHttpClient.getInstance()
                .getService(MainHomeService.class)
                .bindPushId(HttpPareUtil.getHttpParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean object) {
                        L.e("123main==", object.toString());
                    }

                    @Override
                    public void onFail(String msg) {
                        L.e("123main==", "fail:" + msg);
                    }
                });
    }

    /**
     * Public wrapper that onStart calls, delegating to HzztLetoHelper.
     */
    public void initMinGame() {
        HzztLetoHelper.initMinGame();
    }
}
