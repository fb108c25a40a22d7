/*
 * Shows the fast task categories as a selectable list on the left and, beside it, a pager with one
 * HzztTaskFastFragment per category. The first time the fragment becomes visible, it asks the
 * presenter for the categories. fastType puts an entry named "全部" with type id "0" at the front,
 * fills the left list and builds one page per entry in the same order. Tapping a category makes it
 * the only selected one and moves the pager to the same position, which works because list
 * positions and page indexes match.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztFastTypePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HzztFastTaskTypeFragment extends HzztBaseFragment implements IFastView {
    private RecyclerView mRecyclerView;
    private HzztNoScrollViewPager mViewPager;

    private HzztFastTypePresenter mHzztFastTypePresenter;
    /**
     * Left-list entries, including the added first entry; index i here is also page i of the
     * pager.
     */
    private List<TaskFastTypeBean.ListBean> mAllLists;
    private RVAdapter mLeftAdapter;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_type_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.left_recycle_view);
        mViewPager = (HzztNoScrollViewPager) findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        mHzztFastTypePresenter = new HzztFastTypePresenter(mContext, this);
        initLeftRecyclerView();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        uploadDeviceInfo("快速任务");
        mHzztFastTypePresenter.getTaskFastType();
    }

    private void initLeftRecyclerView() {
        // The adapter comes from the presenter, so initData must create the presenter before
        // calling this.
        mLeftAdapter = mHzztFastTypePresenter.getLeftAdapter(mContext, R.layout.item_left_recycler_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mLeftAdapter);
        initListener();
    }

    private void initListener() {
        mLeftAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                TaskFastTypeBean.ListBean bean = (TaskFastTypeBean.ListBean) o;
                List leftList = mLeftAdapter.getData();
                // Tapping the entry that is already selected does nothing, so the page is not
                // reset.
                if (bean.isSelect()) {
                    return;
                }
                // Exactly one entry ends up selected. Example: with four entries and a tap at
                // position 2, entries 0, 1 and 3 are cleared and entry 2 is set.
                for (int i = 0; i < leftList.size(); i++) {
                    TaskFastTypeBean.ListBean listBean = (TaskFastTypeBean.ListBean) leftList.get(i);
                    if (i == position) {
                        listBean.setSelect(true);
                    } else {
                        listBean.setSelect(false);
                    }
                }
                // The whole list is redrawn because two rows change: the old selection and the new
                // one.
                mLeftAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(position);
            }
        });
    }


    @Override
    public void fastType(TaskFastTypeBean taskFastTypeBean) {
        // Ends the loading that a retry shows.
        hideLoading();
        hideErrorView();
        // A missing result or list keeps whatever categories and pages are already shown.
        if (taskFastTypeBean == null || taskFastTypeBean.getList() == null) {
            return;
        }
        List<TaskFastTypeBean.ListBean> rightTypeBeans = taskFastTypeBean.getList();
        mAllLists = new ArrayList<>();
        // The added entry starts selected so the first row matches page 0, which is set as current
        // below.
        TaskFastTypeBean.ListBean bean = new TaskFastTypeBean.ListBean();
        bean.setName("全部");
        bean.setSelect(true);
        bean.setTypeId("0");
        mAllLists.add(bean);
        mAllLists.addAll(rightTypeBeans);
        mLeftAdapter.replaceAll(mAllLists);
        mFragments.clear();
        // Pages are created in mAllLists order, so a tap at position n in the left list opens page
        // n.
        for (int i = 0; i < mAllLists.size(); i++) {
            HzztTaskFastFragment hzztTaskListFragment = HzztTaskFastFragment.newInstance(mAllLists.get(i));
            mFragments.add(hzztTaskListFragment);
        }
        // No titles are passed; the left list labels the pages.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, null));
        // Keeps every category page loaded, so switching categories does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }


    @Override
    public void onClick(View view) {
        // Repeats the category request behind the loading indicator.
        showLoading();
        mHzztFastTypePresenter.getTaskFastType();
    }
}
