/*
 * ViewPager adapter that serves pages straight from a Fragment list supplied by the caller, with
 * optional tab titles. The list and the array are kept as passed, not copied.
 */
package com.ixneria.task.sdk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 通用适配器：页面为传入的 Fragment 列表，标题可为空。
 * 用 State 版本：重新 setAdapter 时换上新的 Fragment，而不是按 tag 复用旧的。
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like the fragment list, so a non-null array needs at least getCount()
        // entries.
        return mTitles == null ? null : mTitles[position];
    }
}
