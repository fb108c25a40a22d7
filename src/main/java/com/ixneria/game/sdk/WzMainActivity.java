/*
 * Hosts the main task screen: a pager of fragments supplied by the FragmentMgr singleton, a
 * horizontal row of five tiles, a bottom bar of three buttons and a header with the user's avatar,
 * nickname and ID. Every tile, button and avatar tap first highlights its control through
 * changeBtnStatus and then asks FragmentMgr to navigate, passing a button position. FragmentMgr
 * reports back through OnFragmentChangeListener, which moves the pager and sets the highlight
 * again. onCreate gets the OAID, registers on EventBus, requests permissions, builds the views and
 * asks the presenter for member info, which returns through personalHeaderConfig. Tab switches
 * also arrive as EventMainTab objects by EventBus or by onNewIntent, and onDestroy clears
 * FragmentMgr and unregisters.
 */
package com.ixneria.game.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.permission.OnPermission;
import com.ixneria.core.permission.XXPermissions;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.HzztRegisterUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.OaidHelper;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.core.widget.PermissionRefuseDialog;
import com.ixneria.game.sdk.adapter.TermAdapter;
import com.ixneria.game.sdk.adapter.WzPagerAdapter;
import com.ixneria.game.sdk.bean.Term;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.constants.ServiceId;
import com.ixneria.game.sdk.listener.OnFragmentChangeListener;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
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

public class WzMainActivity extends HzztBaseActivity implements ViewPager.OnPageChangeListener, IHzztMineView {

    private static boolean isFirst = true;
    private FrameLayout mContentView;

    private ImageView btnExit;
    private HzztNoScrollViewPager mViewPager;
    /**
     * Holds the last page index reported by onPageSelected.
     */
    private int oldPosition;
    private long mExitTime;
    private RecyclerView mRecyclerView;
    private TermAdapter mTermAdapter;
    private ImageView avatar;
    private TextView nickname;
    private TextView userId;

    /**
     * The initial empty list is replaced in initView by the list FragmentMgr holds, and that list
     * backs the pager adapter.
     */
    List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout btn_sign;
    private RelativeLayout btn_my_task;
    private RelativeLayout btn_withdraw;
    private ImageView icon_sign;
    private ImageView icon_my_task;
    private ImageView icon_withdraw;
    private TextView mTaskNum;
    private RelativeLayout mRedDot;
    private View mWhiteArea;

    /**
     * Built with this activity as both context and view, so member-info results come back to
     * personalHeaderConfig or onError.
     */
    private HzztMinePresenter mMainPresenter;
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private MineCategoryInfo mMineCategoryInfo;
    private String TAG = "HzztMainActivity";
    private LocationUtils mLocationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initView looks up views, mLocationUtils
        // must exist before initView's permission request can call initLocation on it, and the
        // presenter must exist before initData calls memberInfo.
        super.onCreate(savedInstanceState);
        isFirst = false;
        setContentView(R.layout.activity_hzzt_wz);
        getOaid();
        EventBus.getDefault().register(this);
        setStatusBar();

        mLocationUtils = new LocationUtils();

        mMainPresenter = new HzztMinePresenter(this, this);
        new HzztRegisterUtil().register();

        initMinGame();

        initView();
        initData();

    }

    /**
     * Looks up the OAID only when HzztSdkHelper has none saved, so once one is stored later
     * launches skip the lookup. OaidHelper is tried first; a non-empty ID is saved, and an empty
     * one hands over to getOaidFromUmeng.
     */
    private void getOaid() {
        String oaid = HzztSdkHelper.getInstance().getOaid();
        if (TextUtils.isEmpty(oaid)) {
            OaidHelper helper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvailable(@NonNull String s) {
                    L.e("123==oaid", s);
                    if (TextUtils.isEmpty(s)) {
                        getOaidFromUmeng();
                        return;
                    }
                    HzztSdkHelper.getInstance().saveOaid(s);
                }
            });
            helper.getDeviceIds(this);
        }
    }

    /**
     * Fallback source for the OAID; an empty result is ignored, which leaves nothing saved, so the
     * next onCreate starts the lookup again.
     */
    private void getOaidFromUmeng() {
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    HzztSdkHelper.getInstance().saveOaid(oaid);
                }
            }
        });
    }

    /**
     * Sends the JPush registration ID as "pushRegistId" to the bindPushId endpoint, running the
     * request on the io scheduler and the callbacks on the main thread; success and failure are
     * only logged.
     */
    private void bindPushId() {
        String registrationID = JPushInterface.getRegistrationID(this);
        L.e("123main==", registrationID);
        Map<String, Object> map = new HashMap<>();
        map.put("pushRegistId", registrationID);
        HzztHttpClient.getInstance()
                .getService(MainHomeService.class)
                .bindPushId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        L.e("123main==", resultBean.toString());
                    }

                    @Override
                    public void onFail(String msg) {
                        L.e("123main==", "fail:" + msg);
                    }
                });
    }

    private List<HzztCurrentInfo.ListBean> mHzztCurrentInfoList;
    private HzztCurrentInfo.RewardBean mReward;

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid());
        // The answer arrives asynchronously in personalHeaderConfig, or in onError on failure.
        mMainPresenter.memberInfo();

    }

    private void initView() {
        // The permission request starts before any view is looked up; its callbacks only touch
        // mLocationUtils and the refusal dialog, not views.
        requestPermissions(needPermissions);

        mContentView = findViewById(R.id.content_view);
        mRecyclerView = findViewById(R.id.main_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        avatar = findViewById(R.id.user_avatar);
        nickname = findViewById(R.id.nickname);
        userId = findViewById(R.id.user_id);
        btnExit = findViewById(R.id.btn_exit);
        mTaskNum = findViewById(R.id.task_num);
        mRedDot = findViewById(R.id.red_dot);

        //底部按钮
        btn_sign = findViewById(R.id.btn_sign);
        btn_withdraw = findViewById(R.id.btn_withdraw);
        btn_my_task = findViewById(R.id.btn_my_task);
        icon_sign = findViewById(R.id.icon_sign);
        icon_my_task = findViewById(R.id.icon_my_task);
        icon_withdraw = findViewById(R.id.icon_withdraw);

        mWhiteArea = findViewById(R.id.white_area);
        mViewPager = findViewById(R.id.main_view_page);

        // The pager height is 1.2 times the screen width; for a screen 1080 px wide it is 1296 px
        // tall.
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(), (int) (DensityUtil.getScreenWidth() * 1.2)));


        String[] tabItems = HzztSdkHelper.getInstance().getStringArrayFromResource(R.array.main_tab_item_text);

        List<Term> terms = new ArrayList<>();
        // List order fixes the tile positions 0 to 4, and onItemClick picks its target by those
        // positions, not by the FragmentId stored in each Term, so the first tile opens
        // FragmentId.TASK on click.
        terms.add(new Term("赚现金", "试玩游戏领赏金\n试玩应用领赏金", R.drawable.item_icon_earn_money, R.drawable.item_icon_earn_money_sel, FragmentId.FAST_TASK, true));
        terms.add(new Term("赚金币", "看视频赚金币", R.drawable.item_icon_earn_gold, R.drawable.item_icon_earn_gold_sel, FragmentId.GOLD));
        terms.add(new Term("一元提现", "每做3个任务\n立即提现1元", R.drawable.item_icon_yiyuan, R.drawable.item_icon_yiyuan_sel, FragmentId.TASK_WEBVIEW));
        terms.add(new Term("发现", "看看谁赚钱快\n看看谁赚钱多", R.drawable.item_icon_find, R.drawable.item_icon_find_sel, FragmentId.TASK_WEBVIEW));
        terms.add(new Term("邀请好友", "邀请好友加入\n每个速赚2元", R.drawable.item_icon_earn_money, R.drawable.item_icon_earn_money_sel, FragmentId.TASK_WEBVIEW));
        mTermAdapter = new TermAdapter(terms);
        // tabItems gives the page titles and FragmentMgr's list gives the pages; both go to the
        // pager adapter.
        fragments = FragmentMgr.getInstance().getFragments();
        FragmentManager fragmentManager = getSupportFragmentManager();
        WzPagerAdapter pagerAdapter = new WzPagerAdapter(fragmentManager, fragments, tabItems);
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every fragment alive off screen, so switching
        // pages does not recreate them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.notifyDataSetChanged();
        // Listeners are attached before presetFragment, so its toFragment call can reach the pager
        // and the highlight through the FragmentMgr listener.
        initListener();
        mRecyclerView.setAdapter(mTermAdapter);
        presetFragment();
    }

    /**
     * Picks the start page from the "pageTag" extra. A missing extra or an unknown tag falls back
     * to ServiceId.TASK. For web-view services the incoming extras are dropped and a fresh bundle
     * carries only the URL chosen for INVITE, WITHDRAW, DISCOVER or ONE_MONEY; any other web-view
     * id gets an empty bundle. The id's position then sets the highlight.
     */
    private void presetFragment() {
        Bundle bundle = getIntent().getExtras();
        ServiceId id = null;
        String pageId = bundle == null ? "" : bundle.getString("pageTag", "");
        id = ServiceId.getServiceId(pageId);
        // 如果没传入指定页面，默认是赚钱赏金页面
        if (id == null) {
            id = ServiceId.TASK;
        }

        if (id.getFragment() == FragmentId.TASK_WEBVIEW) {
            bundle = new Bundle();
            if (id == ServiceId.INVITE) {
                bundle.putString("url", "https://minapp.example/wzpage/apprentice/apprentice.html");
            } else if (id == ServiceId.WITHDRAW) {
                bundle.putString("url", "https://minapp.example/wzpage/withdraw/withdraw.html");
            } else if (id == ServiceId.DISCOVER) {
                bundle.putString("url", "https://minapp.example/wzpage/discover/discover.html");
            } else if (id == ServiceId.ONE_MONEY) {
                bundle.putString("url", "https://minapp.example/wzpage/withdraw/oneMoneyWithdraw.html");
            }
            FragmentMgr.getInstance().toFragment(id.getFragment(), bundle, id.getPosition());
        } else {
            FragmentMgr.getInstance().toFragment(id.getFragment(), id.getPosition());
        }
        changeBtnStatus(id.getPosition());
    }


    private PermissionRefuseDialog mPermissionRefuseDialog;
    private int mRequestCode;
    private boolean mAllPermission;
    /**
     * Location is started only when all five permissions are granted together.
     */
    protected String[] needPermissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
    };

    private List<String> deniedPermission = new ArrayList<>();

    /**
     * When isAll is true, location tracking starts. When a denial is quick, the denied names are
     * stored and the refusal dialog is shown. Otherwise only the denied subset is requested again
     * through this same method; if only READ_PHONE_STATE was denied, the next request asks for
     * that one alone, and this repeats until everything is granted or a quick denial arrives.
     */
    private void requestPermissions(String[] needPermissions) {
        XXPermissions
                .with(WzMainActivity.this)
                .permission(needPermissions)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        mAllPermission = isAll;
                        if (mAllPermission) {
                            mLocationUtils.initLocation();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            // Replaced rather than appended, so the settings screen and the later
                            // check in onActivityResult see only the latest denied set.
                            deniedPermission.clear();
                            deniedPermission.addAll(denied);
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


    /**
     * Non-negative positions are tile indexes handed to the adapter; negative ones are bottom-bar
     * codes: -1 withdraw, -2 my task, -3 sign. All three icons are reset first, so any other
     * value, such as -4 from the avatar or a tile index, leaves every bottom icon unselected.
     */
    private void changeBtnStatus(int position) {
        mTermAdapter.updateSelect(position);
        icon_sign.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign));
        icon_withdraw.setImageDrawable(getResources().getDrawable(R.drawable.icon_withdraw));
        icon_my_task.setImageDrawable(getResources().getDrawable(R.drawable.icon_my_task));

        if (position == -1) {
            icon_withdraw.setImageDrawable(getResources().getDrawable(R.drawable.icon_withdraw_sel));
        } else if (position == -2) {
            icon_my_task.setImageDrawable(getResources().getDrawable(R.drawable.icon_my_task_sel));
        } else if (position == -3) {
            icon_sign.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_sel));
        }
    }

    /**
     * Builds a new dialog each time it runs. "Get permission" opens the system settings page for
     * the stored denied permissions and keeps the returned request code, so onActivityResult can
     * tell when the user returns.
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
                mRequestCode = XXPermissions.startPermissionActivity(WzMainActivity.this, deniedPermission);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The content view is shown only while the activity is in the foreground and hidden again
        // in onPause.
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mContentView.setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setStatusBarColor() {

    }

    private void initListener() {
        // onChange moves the pager and sets the highlight; onChangeUi sets only the highlight, for
        // navigation that needs no page change.
        FragmentMgr.getInstance().setOnFragmentChangeListener(new OnFragmentChangeListener() {
            @Override
            public void onChange(int position, int btnPosition) {
                mViewPager.setCurrentItem(position);
                changeBtnStatus(btnPosition);
            }

            @Override
            public void onChangeUi(int btnPosition) {
                changeBtnStatus(btnPosition);
            }
        });

        mTermAdapter.setItemClickListener(new TermAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("dev", "mTermAdapter item click --->" + position);
                changeBtnStatus(position);
                Bundle bundle = new Bundle();
                //赚现金
                if (position == 0) {
                    FragmentMgr.getInstance().toFragment(FragmentId.TASK, position);

                    //赚金币
                } else if (position == 1) {
                    FragmentMgr.getInstance().toFragment(FragmentId.GOLD, position);

                    //一元提现
                } else if (position == 2) {
                    bundle.putString("url", "https://minapp.example/wzpage/withdraw/oneMoneyWithdraw.html");
                    FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle, position);

                    // 发现
                } else if (position == 3) {
                    bundle.putString("url", "https://minapp.example/wzpage/discover/discover.html");
                    FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle, position);

                    // 邀请
                } else if (position == 4) {
                    bundle.putString("url", "https://minapp.example/wzpage/apprentice/apprentice.html");
                    FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle, position);
                }

            }
        });

        // The activity's page listener only records oldPosition; highlights follow FragmentMgr
        // callbacks, not swipes.
        mViewPager.addOnPageChangeListener(this);

        // The exit button and the white area outside the panel both close the activity.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWhiteArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each bottom button passes the same negative code to changeBtnStatus and to toFragment,
        // so the btnPosition FragmentMgr reports back gives the same highlight.
        btn_my_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnStatus(-2);
                FragmentMgr.getInstance().toFragment(FragmentId.MY_TASK, -2);
            }
        });
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnStatus(-1);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://minapp.example/wzpage/withdraw/withdraw.html");
                FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle, -1);
            }
        });

        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnStatus(-3);
                FragmentMgr.getInstance().toFragment(FragmentId.SIGN, -3);
            }
        });

        // The avatar uses -4, which clears all bottom-bar highlights while the personal page is
        // shown.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBtnStatus(-4);
                FragmentMgr.getInstance().toFragment(FragmentId.PERSONAL, -4);
            }
        });
    }


    public void initMinGame() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        oldPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {

    }


    @Override
    public void onRequestError(String msg) {
    }

    /**
     * Only hides the loading indicator; the message is not shown.
     */
    @Override
    public void onError(String msg) {

        hideLoading();
    }


    /**
     * Reached both from the presenter and from EventBus when a HzztMineHeaderInfo is posted. A
     * null header only hides loading. The ID line is updated only for a non-empty user ID. A null
     * nickname leaves the text as it was, and an empty one becomes a guest label plus the user ID;
     * with ID "123" the label ends in "123". The avatar is circle-cropped, falls back to ic_avatar
     * on error and is cached on disk with DiskCacheStrategy.ALL.
     */
    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        hideLoading();
        if (hzztMineHeaderInfo == null) {
            return;
        }

        String uid = hzztMineHeaderInfo.getUserId();
        if (!TextUtils.isEmpty(uid)) {
            userId.setText("ID:" + hzztMineHeaderInfo.getUserId());
        }

        if (hzztMineHeaderInfo.getNickName() != null) {
            String nickName = hzztMineHeaderInfo.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = "游客" + (TextUtils.isEmpty(uid) ? "" : uid);
            }
            nickname.setText(nickName);
        }

        RequestOptions requestOptions = RequestOptions
                .circleCropTransform()
                .error(R.drawable.ic_avatar);       // 设置错误图片
        Glide.with(this)
                .load(hzztMineHeaderInfo.getAvatar())
                .apply(requestOptions)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(avatar);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FragmentMgr is a singleton, so its fragments and listener would outlive this activity
        // unless cleared here; unregistering stops EventBus from delivering to a destroyed
        // activity.
        FragmentMgr.getInstance().clear();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Moves the pager directly without changeBtnStatus, so the tile and bottom-bar highlight stay
     * as they were.
     */
    private void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * The parameter type is Object, so every event posted on the default bus reaches this method
     * on the main thread; only EventMainTab and HzztMineHeaderInfo are acted on. An EventMainTab
     * with type "1" also forwards its sub-index as an EventEarnTab for the earn page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object object) {
        if (object instanceof EventMainTab) {
            EventMainTab eventMainTab = (EventMainTab) object;
            switchFragment(eventMainTab.getTabIndex());
            if (TextUtils.equals("1", eventMainTab.getType())) {
                EventBus.getDefault().post(new EventEarnTab(eventMainTab.getSubIndex()));
            }
        } else if (object instanceof HzztMineHeaderInfo) {
            personalHeaderConfig((HzztMineHeaderInfo) object);
        }

    }

    /**
     * Handles a tab switch delivered through a new intent the same way as the EventBus path. A
     * missing "eventMainTab" extra changes nothing, and "pageTag" is not read here, since
     * presetFragment runs only from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests a page started on this activity (file chooser, image pick 21, install 101)
        // answer to the page on top.
        Fragment curFragment = FragmentMgr.getInstance().getCurFragment();
        // Every result, including the return from the permission settings page, is passed to the
        // current fragment first.
        if (curFragment != null) {
            curFragment.onActivityResult(requestCode, resultCode, data);
        }

        // mRequestCode stays 0 until the settings page has been opened, so before that a result
        // with code 0 takes this branch. After a return, the stored denied permissions are checked
        // again and the dialog closes only if all of them are now granted; other codes go to the
        // share SDK.
        if (requestCode == mRequestCode) {
            mAllPermission = XXPermissions.hasPermission(this, deniedPermission);
            if (mAllPermission && mPermissionRefuseDialog != null) {
                mPermissionRefuseDialog.disMissDialog();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and passed to FragmentMgr.toLast, so the back key never reaches
        // the base class here; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentMgr.getInstance().toLast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
