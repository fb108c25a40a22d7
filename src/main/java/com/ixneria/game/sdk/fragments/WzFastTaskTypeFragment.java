/*
 * Shows task types in a left RecyclerView beside a non-scrolling ViewPager that holds one
 * WzFastTaskFragment per type. initData creates the presenter, then attaches the adapter and its
 * click listener. When the fragment becomes visible and the list is empty, the presenter fetches
 * the types and calls back fastType, which rebuilds the list and the pages. A click selects one
 * type and moves the pager to the same index, so list positions and page indices must stay
 * aligned. onClick shows loading and fetches again.
 */
package com.ixneria.game.sdk.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.task.sdk.IView.earn.IFastView;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztFastTypePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WzFastTaskTypeFragment extends WzBaseFragment implements IFastView {


    private RecyclerView mRecyclerView;
    private HzztNoScrollViewPager mViewPager;
    private HzztFastTypePresenter mHzztFastTypePresenter;
    private RVAdapter mLeftAdapter;
    /**
     * Reused across loads; it is cleared before each rebuild so there is exactly one page per list
     * entry.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The adapter's data, with a synthetic entry at index 0, so entry i always corresponds to page
     * i.
     */
    private List<TaskFastTypeBean.ListBean> mAllLists;

    public WzFastTaskTypeFragment() {
        // Required empty public constructor
        tag = "FAST_TASK_TYPE";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_earn_type_fragment;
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
    public void onFragmentVisible(boolean isVisibleFirst) {
        super.onFragmentVisible(isVisibleFirst);
        uploadDeviceInfo("快速任务");
        // The types load while none are shown, so the pages and the chosen type stay.
        if (mLeftAdapter.getItemCount() == 0) {
            mHzztFastTypePresenter.getTaskFastType();
        }

    }

    private void initLeftRecyclerView() {
        // This needs mRecyclerView, so initView must have run first; initListener is called only
        // after mLeftAdapter exists because it registers a listener on it.
        mLeftAdapter = mHzztFastTypePresenter.getLeftAdapter(mContext, R.layout.item_left_recycler_view_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mLeftAdapter);
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLeftAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                TaskFastTypeBean.ListBean listBean = (TaskFastTypeBean.ListBean) item;
                List<TaskFastTypeBean.ListBean> data = mLeftAdapter.getData();
                // A click on the entry that is already selected returns early, so the list is not
                // redrawn and the page does not change.
                if (listBean.isSelect()) {
                    return;
                }
                // With entries A, B and C, clicking position 2 sets C as selected and clears A and
                // B, leaving exactly one selection.
                for (int i = 0; i < data.size(); i++) {
                    TaskFastTypeBean.ListBean bean = data.get(i);
                    if (i == position) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }

                }
                mLeftAdapter.notifyDataSetChanged();
                // The click position is used directly as the page index, which works because
                // fastType builds the pages in list order.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void fastType(TaskFastTypeBean taskFastTypeBean) {

        hideErrorView();
        // On a null response or list, only the error view is hidden, and the previous entries and
        // pages stay.
        if (null == taskFastTypeBean || null == taskFastTypeBean.getList()) {
            return;
        }
        List<TaskFastTypeBean.ListBean> list = taskFastTypeBean.getList();
        mAllLists = new ArrayList<>();
        TaskFastTypeBean.ListBean allBean = new TaskFastTypeBean.ListBean();
        allBean.setName("全部");
        // It starts selected to match page 0, which is set as the current item below.
        allBean.setSelect(true);
        allBean.setTypeId("0");
        mAllLists.add(allBean);
        mAllLists.addAll(list);

        mLeftAdapter.replaceAll(mAllLists);
        mFragments.clear();
        for (int i = 0; i < mAllLists.size(); i++) {
            WzFastTaskFragment fragment = WzFastTaskFragment.newInstance(mAllLists.get(i));
            mFragments.add(fragment);
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, null));
        // A limit equal to the page count keeps every page alive, so switching types does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mHzztFastTypePresenter.getTaskFastType();
    }
}
