/*
 * Shows a two-page task pager: the screenshot-task page at index 0 and the game-task page at index
 * 1. The pages are switched by a radio group, not by swiping. The selected index is kept in a
 * static field, so a later instance of this fragment opens on the page last chosen. initView
 * builds the pages and initListener wires the radio group, which only moves the pager.
 */
package com.ixneria.game.sdk.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WzMyTaskFragment extends WzBaseFragment {

    /**
     * Static, so it is shared by every instance in the process. 0 selects the screenshot page and
     * 1 selects the game page.
     */
    private static int curPos = 0;
    private RadioGroup mRadioGroup;
    private HzztNoScrollViewPager mViewPager;
    private ImageView mIvBack;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onClick(View v) {
    }

    public WzMyTaskFragment() {
        tag = "MY_TASK";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_my_task_fragment;
    }

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.view_pager);

        // Cleared first so that a repeated initView call does not append a second pair of pages to
        // the list the adapter reads.
        fragmentList.clear();
        fragmentList.add(new WzScreenshotTaskFragment());
        fragmentList.add(new WzGameTaskFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // With two pages and a limit of two, both child pages stay attached, so switching does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setCurrentItem(curPos);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == com.ixneria.task.sdk.R.id.left_radio_button) {
                    curPos = 0;
                    mViewPager.setCurrentItem(curPos);
                }
                if (checkedId == R.id.right_radio_button) {
                    curPos = 1;
                    mViewPager.setCurrentItem(curPos);
                }
            }
        });
    }
}
