/*
 * Shows game categories in a left list and one HzztGameFragment per category in a non-scrolling
 * pager. initView finds both views. initData creates the presenter, takes the left adapter from
 * it, and attaches the tap listener. On first visibility the categories are requested, and
 * gameType fills the list and the pager in the same order, marking the first category as selected.
 * A tap marks that category as the only selected one and moves the pager to the same index, so
 * list positions and page indexes must stay aligned.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.task.sdk.IView.earn.IHzztGameTypeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGameTypePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment: 游戏分类列表。
 */
public class HzztGameTypeFragment extends HzztBaseFragment implements IHzztGameTypeView {


    private RecyclerView mRecyclerView;

    private RVAdapter mLeftAdapter;

    private HzztNoScrollViewPager mViewPager;

    /**
     * Holds one child fragment per category, in the same order as the left adapter's data, and is
     * rebuilt on every gameType response.
     */
    private List<Fragment> mFragments=new ArrayList<>();

    private HzztGameTypePresenter mGamePresenter;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_earn_type_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView=findViewById(R.id.left_recycle_view);
        mViewPager=findViewById(R.id.scroll_view);
    }

    /**
     * 初始化监听器。
     */
    private void initListener() {
     mLeftAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(View v, Object o, int position) {
             List<TaskGameTypeBean.ListBean> list=mLeftAdapter.getData();

             TaskGameTypeBean.ListBean clickedBean= (TaskGameTypeBean.ListBean) o;
             // Tapping the category already selected does nothing, skipping both the redraw and
             // the page switch.
             if(clickedBean.isSelect()){
                 return ;
             }

             // Leaves exactly one item selected: tapping position 2 of 4 sets items 0, 1 and 3 to
             // false and item 2 to true.
             for(int i=0;i<list.size();i++){
                 TaskGameTypeBean.ListBean bean=list.get(i);
                 if(i == position){
                    bean.setSelect(true);
                 }else{
                     bean.setSelect(false);
                 }
             }
             mLeftAdapter.notifyDataSetChanged();
             // The index matches because mFragments was built in the same order as the list data.
             mViewPager.setCurrentItem(position);

         }
     });
    }

    private void initLeftRecyclerView() {
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mLeftAdapter);
    }

    @Override
    protected void initData() {
        // The adapter and the listener both depend on this presenter, so it is created first.
        mGamePresenter=new HzztGameTypePresenter(mContext,this);
        mLeftAdapter=mGamePresenter.getLeftAdapter(mContext,R.layout.item_left_recycler_view_layout);
        initLeftRecyclerView();
        initListener();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        uploadDeviceInfo("游戏任务");
        mGamePresenter.getGameType();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void gameType(TaskGameTypeBean taskGameTypeBeans) {

        hideLoading();
        hideErrorView();
        // A null response or a null list returns without touching the list or the pager; the
        // loading and error views are already hidden by then.
        List<TaskGameTypeBean.ListBean> beans=taskGameTypeBeans != null ? taskGameTypeBeans.getList() : null;
        if(taskGameTypeBeans == null || beans == null){
             return ;
        }
        mLeftAdapter.replaceAll(beans);
        mFragments.clear();
        for(int i=0;i<beans.size();i++) {
            TaskGameTypeBean.ListBean bean = beans.get(i);
            // Only index 0 is marked, to match setCurrentItem(0); the other items keep the flag
            // they arrived with.
            if(i == 0){
                bean.setSelect(true);
            }
            HzztGameFragment gameFragment = HzztGameFragment.newInstance(bean);
            mFragments.add(gameFragment);
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),mFragments,null));
        // The limit equals the page count, so each category page stays alive once created and
        // keeps its loaded list and page number.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);


    }

    @Override
    public void onClick(View v) {
        showLoading();
        // A retry requests the whole category list again.
        mGamePresenter.getGameType();
    }
}
