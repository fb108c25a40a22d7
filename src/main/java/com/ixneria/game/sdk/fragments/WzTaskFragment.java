/*
 * Hosts two pages in a tab pager, game trials and app trials, each a child fragment, and restyles
 * the custom text tabs as they are selected and unselected. The selected index is kept in a static
 * field, so a newly created instance reopens the last tab. While building the view, it checks
 * location, storage and phone-state permissions through reflected fragment methods. It starts
 * LocationUtils.initLocation directly when no request is needed, or later in
 * onRequestPermissionsResult if every requested permission is granted.
 */
package com.ixneria.game.sdk.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.utils.LocationUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WzTaskFragment extends WzBaseFragment {

    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;
    /**
     * Static, so it is shared by every instance and survives recreation of the fragment. initView
     * restores the pager to it.
     */
    private static int curPos = 0;
    /**
     * Tab order must match the fragment order built in initView, because getTabView labels tabs by
     * index.
     */
    private String[] titles = {"试玩游戏", "试玩应用"};
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Matched in onRequestPermissionsResult to recognize this fragment's own request.
     */
    private final static int PERMISSION_REQUESTCODE = 0;

    protected String[] needPermissions =
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };

    private LocationUtils mLocationUtils;

    public WzTaskFragment() {
        tag = "TASK";
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPos = tab.getPosition();
                View view = tab.getCustomView();
                if (null != view && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // The dimension resource is in pixels, and setTextSize expects sp by default,
                    // so it is converted back first.
                    textView.setTextSize(DensityUtil.px2sp(getActivity(), getResources().getDimension(R.dimen.sp_18)));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_black_color));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (null != view && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(DensityUtil.px2sp(getActivity(), getResources().getDimension(R.dimen.sp_15)));
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_unSelect_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_task_fragment;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.scroll_view_wz);
        mViewPager.setNoScroll(false);
        fragmentList.clear();
        fragmentList.add(new WzGameTypeFragment());
        fragmentList.add(new WzFastTaskTypeFragment());
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count, so both pages stay alive instead of being recreated
        // when the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setCurrentItem(curPos);
        // Must run after setupWithViewPager, which creates the tabs from the adapter. Each tab's
        // default label is then replaced with a custom text view.
        for(int i=0;i < mTabLayout.getTabCount();i++){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab != null)
                tab.setCustomView(getTabView(i));
        }
        mLocationUtils = new LocationUtils();
        checkPermissions(needPermissions);
        initListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    private View getTabView(int index) {
        View tabView = View.inflate(getActivity(), R.layout.layout_text_view, null);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_item_tv);
        // Only index 0 gets the selected size and color here. Other tabs keep the layout's default
        // style until the selection listener restyles them.
        if(index == 0) {
            textView.setTextSize(DensityUtil.px2sp(getActivity(), mContext.getResources().getDimension(R.dimen.sp_18)));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.global_black_color));
        }
        textView.setText(titles[index]);
        return tabView;
    }

    private void checkPermissions(String... permissions) {
        try {
            // Runtime requests only apply on API 23 or later with a target of 23 or later.
            // Otherwise location starts at once. Any exception, including a failed reflective
            // lookup, is swallowed, and then neither a request nor location startup happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissionList = findDeniedPermissions(permissions);
                if (null != needRequestPermissionList
                        && needRequestPermissionList.size() > 0) {
                    String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(WzTaskFragment.this, array, PERMISSION_REQUESTCODE);
                } else {
                    mLocationUtils.initLocation();
                }
            } else {
                mLocationUtils.initLocation();
            }
        } catch (Throwable e) {
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
                    // A permission is requested when it is not granted, or when a rationale should
                    // be shown for it.
                    if ((Integer) checkSelfMethod.invoke(WzTaskFragment.this, perm) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(WzTaskFragment.this, perm)) {
                        needRequestPermissionList.add(perm);
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Empty below API 23 or target 23. If reflection throws partway, it holds only the
        // permissions collected before the failure.
        return needRequestPermissionList;

    }

    /**
     * Returns true only if every result is granted. An empty array also yields true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location starts only when every result is granted. A single denial leaves it unstarted,
        // with no retry.
        if (requestCode == PERMISSION_REQUESTCODE) {
            if (verifyPermissions(grantResults)) {
                mLocationUtils.initLocation();
            }
        }
    }
}
