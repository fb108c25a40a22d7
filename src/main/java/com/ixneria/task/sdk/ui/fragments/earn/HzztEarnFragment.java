/*
 * Hosts the earn section: a tab bar over a pager whose pages are the app, game and gold task
 * fragments, plus buttons that open the my-task and search screens. initView finds the views,
 * registers for EventBus events and creates the presenter. initData shows loading, builds the
 * three default tabs at once and then asks the presenter for the server's tab order.
 * earnSortSuccess rebuilds the tabs from the returned list, while an empty list or onError falls
 * back to the defaults. The selection listener styles the tab text, and an EventEarnTab event
 * switches the visible page.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IEarnTypeSortView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.earn.EarnSortInfo;
import com.ixneria.task.sdk.presenter.earn.HzztEarnTypePresenter;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.search.HzztSearchActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HzztEarnFragment extends HzztBaseFragment implements IEarnTypeSortView {

    private TabLayout mTabLayout;
    private HzztNoScrollViewPager mViewPager;
    private HzztEarnTypePresenter mEarnTypePresenter;
    /**
     * Pages of the pager, rebuilt in place by earnDefaultSort and earnSortSuccess; each rebuild
     * clears it first so old pages are not kept.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView mTvMyTask;
    private TextView mTvSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_earn;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(false);
        mTvMyTask = (TextView) findViewById(R.id.tv_my_task);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        // This registration pairs with the unregister in onDestroy; onMainEvent receives events
        // only between the two.
        EventBus.getDefault().register(this);
        mEarnTypePresenter = new HzztEarnTypePresenter(mContext, this);
        initListener();
    }

    @Override
    protected void initData() {
        showLoading();
        // The defaults give the pager pages right away, before taskTypeSort's result replaces or
        // keeps them.
        earnDefaultSort();
        mEarnTypePresenter.taskTypeSort();
    }

    private void earnDefaultSort() {
        fragmentList.clear();
        fragmentList.add(new HzztFastTaskTypeFragment());
        fragmentList.add(new HzztGameTypeFragment());
        fragmentList.add(new HzztGoldFragment());
        // Titles line up by index with fragmentList, so the third title names the gold page.
        String[] title = new String[]{"应用赚", "游戏赚", "金币赚"};
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList, title));
        mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count, so with three pages every page stays loaded while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setCurrentItem(0);

        // setupWithViewPager creates the tabs, so the custom views can only be attached after it;
        // each view gets its title by the same index.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, title));
            }
        }
    }

    private void initListener() {
        mTvMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyTaskActivity.class);
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HzztSearchActivity.class);
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab whose custom view is missing or is not a TextView is left unstyled.
                View view = tab.getCustomView();
                if (view == null || !(view instanceof TextView)) {
                    return;
                }
                TextView textView = (TextView) view;
                // getDimension returns pixels while setTextSize takes sp, so the value is
                // converted; a selected tab gets the sp_18 size and the global black colour.
                textView.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_18)));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.global_black_color));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view == null || !(view instanceof TextView)) {
                    return;
                }
                TextView textView = (TextView) view;
                // An unselected tab returns to the sp_15 size and the unselected colour, mirroring
                // onTabSelected.
                textView.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_15)));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unSelect_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View getTabView(int position, String[] titles) {
        View view = View.inflate(mContext, R.layout.layout_text_view, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tab_item_tv);
        // The first tab is the current one when the views are attached, so it gets the selected
        // size and colour here; other positions keep the layout's defaults.
        if (position == 0) {
            tvTitle.setTextSize(DensityUtil.px2sp(mContext, getResources().getDimension(R.dimen.sp_18)));
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.global_black_color));
        }
        tvTitle.setText(titles[position]);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(Object object) {
        // Subscribing to Object delivers every posted event on the main thread; only an
        // EventEarnTab changes the page, and its tab index is used directly as the pager position,
        // so index 1 shows the second tab.
        if (object instanceof EventEarnTab) {
            EventEarnTab eventEarnTab = (EventEarnTab) object;
            int tabIndex = eventEarnTab.getTabIndex();
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void earnSortSuccess(EarnSortInfo earnSortTypeBean) {
        hideLoading();
        List<EarnSortInfo.ListBean> listBeanList = earnSortTypeBean.getList();
        // A null or empty list goes to the else branch and restores the default tabs.
        if (listBeanList != null && listBeanList.size() > 0) {
            fragmentList.clear();
            String[] title = new String[listBeanList.size()];
            for (int i = 0; i < listBeanList.size(); i++) {
                EarnSortInfo.ListBean listBean = listBeanList.get(i);
                String type = listBean.getType();
                // Example: types 1, 9 and 2 named A, B and C write A to slot 0 and B to slot 1,
                // then C over slot 1, which gives pages for A and C.
                title[fragmentList.size()] = listBean.getName();
                // Type "1" maps to the app task page, "2" to the game page and "3" to the gold
                // page. Titles follow the server's names and order; an entry of another type adds
                // no page, and the next entry's title takes its slot.
                if (TextUtils.equals(type, "1")) {
                    fragmentList.add(new HzztFastTaskTypeFragment());
                } else if (TextUtils.equals(type, "2")) {
                    fragmentList.add(new HzztGameTypeFragment());
                } else if (TextUtils.equals(type, "3")) {
                    fragmentList.add(new HzztGoldFragment());
                }
            }
            mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList, title));
            mTabLayout.setupWithViewPager(mViewPager);
            mViewPager.setOffscreenPageLimit(fragmentList.size());
            mViewPager.setCurrentItem(0);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(getTabView(i, title));
                }
            }
        } else {
            earnDefaultSort();
        }
    }

    @Override
    public void onError(String message) {
        // A failed request ends loading and rebuilds the default tabs, the same as an empty
        // result.
        hideLoading();
        earnDefaultSort();
    }
}
