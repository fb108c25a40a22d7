/*
 * Builds a two-pane game type screen. A list of types sits on the left, and a pager on the right
 * holds one WzGameFragment per type. The types are fetched by HzztGameTypePresenter on a showing
 * while the list is empty, or on retry. gameType then fills the left list and rebuilds every pager
 * page. Tapping a type moves the selection flag and switches the pager to the same index, so the
 * list order and the page order must match.
 */
package com.ixneria.game.sdk.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.task.sdk.IView.earn.IHzztGameTypeView;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGameTypePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WzGameTypeFragment extends WzBaseFragment implements IHzztGameTypeView {

    private HzztGameTypePresenter mGamePresenter;

    private RecyclerView mRecyclerView;
    private RVAdapter mLeftAdapter;
    private HzztNoScrollViewPager mViewPager;

    /**
     * Holds one page per type, in the same order as the left list. It is cleared and refilled each
     * time the types arrive.
     */
    private List<Fragment> mFragments = new ArrayList<>();


    public WzGameTypeFragment() {
        tag = "GAME_TYPE";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_earn_type_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.left_recycle_view);
        mViewPager = findViewById(R.id.scroll_view);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mLeftAdapter is created in initData and must already exist when this listener is
        // attached.
        mLeftAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                List leftAdapterData = mLeftAdapter.getData();
                TaskGameTypeBean.ListBean listBean = (TaskGameTypeBean.ListBean) data;
                // Tapping the type that is already selected does nothing.
                if (listBean.isSelect()) {
                    return;
                }
                // Afterwards only the tapped bean is flagged. For example, tapping index 2 of 4
                // types leaves 0, 1 and 3 cleared.
                for (int i = 0; i < leftAdapterData.size(); i++) {
                    TaskGameTypeBean.ListBean bean = (TaskGameTypeBean.ListBean) leftAdapterData.get(i);
                    if (i == position) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                }
                mLeftAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(position);
            }
        });


    }

    @Override
    protected void initData() {
        mGamePresenter = new HzztGameTypePresenter(mContext, this);

        mLeftAdapter = mGamePresenter.getLeftAdapter(mContext, R.layout.item_left_recycler_view_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mLeftAdapter);
    }

    @Override
    public void onFragmentVisible(boolean isFragmentVisible) {
        super.onFragmentVisible(isFragmentVisible);
        uploadDeviceInfo("游戏任务");
        // The types load while none are shown, so the pages and the chosen type stay.
        if (mLeftAdapter.getItemCount() == 0) {
            showLoading();
            mGamePresenter.getGameType();
        }
    }


    @Override
    public void gameType(TaskGameTypeBean taskGameTypeBean) {
        hideLoading();
        hideErrorView();
        // A null response or a null list leaves the current types and pages as they are.
        List<TaskGameTypeBean.ListBean> list = taskGameTypeBean == null ? null : taskGameTypeBean.getList();
        if (taskGameTypeBean == null || list == null) {
            return;
        }

        mLeftAdapter.replaceAll(list);

        mFragments.clear();
        for (int i = 0; i < list.size(); i++) {
            TaskGameTypeBean.ListBean listBean = list.get(i);
            // Only index 0 is flagged here. The other beans keep whatever flag they carry.
            if (i == 0) {
                listBean.setSelect(true);
            }
            // Each page receives its type bean through its arguments.
            WzGameFragment gameFragment = WzGameFragment.newInstance(listBean);
            mFragments.add(gameFragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), mFragments, null);
        mViewPager.setAdapter(adapter);
        // Setting the limit to the page count keeps every type page alive. For example, 5 types
        // keep all 5 fragments and their loaded lists.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // Opening on page 0 matches the flag set on item 0.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Retry from the error view fetches the types again.
        showLoading();
        mGamePresenter.getGameType();
    }
}
