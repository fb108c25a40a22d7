/*
 * Subclass of TabPagerAdapter whose two constructors pass the fragment manager, the page fragments
 * and, in the second form, the tab titles straight to the superclass.
 */
package com.ixneria.game.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.List;

public class WzPagerAdapter extends TabPagerAdapter {

    /**
     * 不带标题的ViewPager适配器
     */
    public WzPagerAdapter(final FragmentManager fm,List<Fragment> datas) {
        super(fm,datas);
    }

    /**
     * 带标题的通用ViewPager适配器
     */
    public WzPagerAdapter(final FragmentManager fm,List<Fragment> datas,String[] title) {
        super(fm,datas,title);
    }

}
