/*
 * Puts the two task fragments into a list, gives it to TabPagerAdapter on a HzztNoScrollViewPager,
 * and maps the radio group's checked id to a page index.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.fragments.earn.GameTaskFragment;
import com.ixneria.task.sdk.ui.fragments.earn.ScreenshotTaskFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务：截图任务 [0] 和游戏任务 [1] 两页，只通过顶部的单选按钮切换
 */
public class MyTaskActivity extends HzztBaseActivity {
    private RadioGroup mRadioGroup;
    private HzztNoScrollViewPager mViewPager;
    /**
     * The order of this list is the page order: index 0 and index 1 are the values the radio
     * listener selects.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        mRadioGroup = findViewById(R.id.radio_group);
        mViewPager = findViewById(R.id.view_pager);

        fragmentList.add(new ScreenshotTaskFragment());
        fragmentList.add(new GameTaskFragment());
        // The adapter receives the same list object, so the page count and order are fixed by the
        // two adds above.
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragmentList));
        // 两页都保留，来回切换不重新加载
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only right_radio_button selects page 1. Any other id, including -1 when the
                // group is cleared, selects page 0.
                mViewPager.setCurrentItem(checkedId == R.id.right_radio_button ? 1 : 0);
            }
        });
    }
}
