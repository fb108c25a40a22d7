/*
 * Hosts four tabs, each a ScreenDetailFragment given type code 0 to 3 in the same order as the tab
 * titles. The tabs sit in a non-scrolling pager that is linked to a TabLayout. The tab titles are
 * reported through uploadDeviceInfo when the data is set up.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotTaskFragment extends HzztBaseFragment {

    /**
     * The order of this array fixes both the tab labels and the order of the fragments, because
     * the adapter receives both lists side by side.
     */
    private static final String[] titles = {"全部","进行中","已完成","失败"};
    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_shot_task_layout;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        uploadDeviceInfo("我的任务-快速任务");
        List<Fragment> list = new ArrayList<>();
        // Each title maps to its filter code, so fragment i and title i refer to the same status,
        // for example "进行中" at index 1 with code 1.
        for (String title : titles){
            switch (title){
                case "全部":
                    list.add(ScreenDetailFragment.newInstance(0));
                    break;
                case "进行中":
                    list.add(ScreenDetailFragment.newInstance(1));
                    break;
                case "已完成":
                    list.add(ScreenDetailFragment.newInstance(2));
                    break;
                case "失败":
                    list.add(ScreenDetailFragment.newInstance(3));
                    break;
            }
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),list,titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count (4) keeps every tab's fragment alive, so switching tabs
        // does not rebuild a list that has already loaded.
        mViewPager.setOffscreenPageLimit(list.size());
    }

    @Override
    public void onClick(View view) {

    }
}
