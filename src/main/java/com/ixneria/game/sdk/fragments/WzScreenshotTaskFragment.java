/*
 * Shows the user's screenshot task records across four tabs: all, in progress, completed and
 * failed. Each tab is a WzScreenDetailFragment for task types 0 to 3. The titles array drives both
 * the page list and the tab labels, so page order follows title order.
 */
package com.ixneria.game.sdk.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WzScreenshotTaskFragment extends WzBaseFragment {

    /**
     * Order matters: each title's index is its tab position, and through the switch below it is
     * also the task type of its page.
     */
    private static final String[] titles = {"全部", "进行中", "已完成", "失败"};
    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;

    public WzScreenshotTaskFragment() {
        tag = "SCREENSHOT_TASK";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_screen_shot_task_fragment;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        // Reports that this screen was opened, once per initData call.
        uploadDeviceInfo("我的任务-快速任务");
        List<Fragment> fragmentList = new ArrayList<>();
        for (String title : titles) {
            switch (title) {
                case "全部":
                    fragmentList.add(WzScreenDetailFragment.newInstance(0));
                    break;
                case "进行中":
                    fragmentList.add(WzScreenDetailFragment.newInstance(1));
                    break;
                case "已完成":
                    fragmentList.add(WzScreenDetailFragment.newInstance(2));
                    break;
                case "失败":
                    fragmentList.add(WzScreenDetailFragment.newInstance(3));
                    break;
            }
        }

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps all four pages attached, so switching tabs does not destroy and recreate their
        // views.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onClick(View v) {
    }
}
