/*
 * Search screen for tasks. Before any result arrives, it shows hot searches and the user's search
 * history as flow-layout lists. A search can start from the search button, the keyboard action, or
 * a tap on a hot or history item, and each path calls HzztSearchTaskPresenter.searchTask. The
 * presenter answers through searchResult and hotSearchResult. History is a list of strings held in
 * mHistories and mirrored as JSON in shared preferences under file "hzzt_task_sdk" and key
 * "task_search_history". All three adapters come from the presenter, so initData must run before
 * initListener attaches item listeners to them.
 */
package com.ixneria.task.sdk.ui.activities.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.search.ISearchView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.HotSearchBean;
import com.ixneria.task.sdk.presenter.search.HzztSearchTaskPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;
import com.ixneria.task.sdk.ui.widgets.HzztFlowLayoutManager;
import com.ixneria.task.sdk.ui.widgets.HzztSpaceItemDecoration;
import com.ixneria.task.sdk.utils.HnKeyBoardUtils;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.List;

public class HzztSearchActivity extends HzztBaseActivity implements ISearchView {
    private HzztRecyclerView mRecyclerView;
    private RecyclerView mRecRecyclerView;
    private TextView mTvSearch;
    private EditText mEtSearchContent;
    private ImageView mIcClearSearch;
    private boolean mIsPullUpLoadMore;
    private RVAdapter mAdapter;
    private HzztSearchTaskPresenter mPresenter;
    /**
     * Holds the last typed query that was searched; taps on hot or history items do not update it.
     */
    private String mSearchContent;
    private RecyclerView mHotSearchRecycler;
    private RVAdapter mHotSearchAdapter;
    private LinearLayout mHotAndHistory;
    private View mSearchNoData;
    private TextView mTvSearchDes;
    private RVAdapter mHotHistoryAdapter;
    private ImageView mIvBack;
    private TextView mTvClrHistory;
    private RecyclerView mHistoryRecycler;
    /**
     * Starts empty and is replaced in onCreate by the stored list when one exists. Entries keep
     * insertion order and are never duplicated, because only typed searches not already in the
     * list are appended.
     */
    private List<String> mHistories = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_search);
        mRecyclerView = findViewById(R.id.recycle_view);
        mTvSearch = findViewById(R.id.tv_search);
        mEtSearchContent = findViewById(R.id.et_search_content);
        mIcClearSearch = findViewById(R.id.iv_clear_search);
        mHotSearchRecycler = findViewById(R.id.hot_search_recycler);
        mHotAndHistory = findViewById(R.id.ll_hot_and_history);
        mSearchNoData = findViewById(R.id.search_no_data);
        mTvSearchDes = findViewById(R.id.tv_search_result_desc);
        mIvBack = findViewById(R.id.iv_back);
        mTvClrHistory = findViewById(R.id.tv_clear_history);
        mHistoryRecycler = findViewById(R.id.history_search_recycler);
        // History is read before initData because initHistoryView fills the history adapter from
        // mHistories.
        String shareStr = SpUtil.getShareStr(HzztSdkHelper.getInstance().getApplicationContext(),
                "hzzt_task_sdk", "task_search_history");
        // An empty string is what the clear-history button writes, so it counts as no history and
        // the default empty list is kept.
        if (!TextUtils.isEmpty(shareStr)) {
            mHistories = JsonUtils.parseJson2Obj(shareStr, new TypeToken<List<String>>() {
            });
        }
        // initData creates the hot-search and history adapters that initListener later attaches
        // click listeners to.
        initData();
        initListener();
    }

    private void initListener() {
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = mEtSearchContent.getText().toString();
                // An empty query only shows a toast; no search is made and the history is left
                // untouched.
                if (TextUtils.isEmpty(searchContent)) {
                    ToastUtil.showLong(HzztSearchActivity.this, "请输入搜索内容!");
                    return;
                }
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, HzztSearchActivity.this);
                mSearchContent = searchContent;
                // A new term is appended, the whole list is re-serialised and saved, and the
                // history view is refreshed. A repeated term, such as searching the same word
                // twice, is skipped, so it is neither added nor saved again.
                if (!mHistories.contains(mSearchContent)) {
                    mHistories.add(mSearchContent);
                    String histories = JsonUtils.parseObj2Json(mHistories);
                    SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk",
                            "task_search_history", histories);
                    mHotHistoryAdapter.replaceAll(mHistories);
                }
                // The no-result view is hidden before each request so an old message does not
                // linger. searchResult shows it again if nothing is found.
                mSearchNoData.setVisibility(View.GONE);
                mPresenter.searchTask(mSearchContent);
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {
                GameAndTaskBean.ListBean taskBean = (GameAndTaskBean.ListBean) mAdapter.getData(position);
                mPresenter.itemClick(taskBean);
            }
        });

        // Runs for any editor action with the same steps as the search button. It returns false in
        // every case, so the event is never consumed and the TextView's default action handling
        // still applies.
        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchContent = mEtSearchContent.getText().toString();
                if (TextUtils.isEmpty(searchContent)) {
                    ToastUtil.showLong(HzztSearchActivity.this, "请输入搜索内容!");
                    return false;
                }
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, HzztSearchActivity.this);
                mSearchContent = searchContent;
                if (!mHistories.contains(mSearchContent)) {
                    mHistories.add(mSearchContent);
                    String histories = JsonUtils.parseObj2Json(mHistories);
                    SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk",
                            "task_search_history", histories);
                    mHotHistoryAdapter.replaceAll(mHistories);
                }
                mSearchNoData.setVisibility(View.GONE);
                mPresenter.searchTask(mSearchContent);
                return false;
            }
        });

        mTvClrHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty string rather than removing the key; onCreate reads
                // that back as no history.
                SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk",
                        "task_search_history", "");
                // The list is cleared in place, and the now-empty list is handed to the history
                // adapter.
                mHistories.clear();
                mHotHistoryAdapter.replaceAll(mHistories);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, HzztSearchActivity.this);
                finish();
            }
        });

        mHotSearchAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, HzztSearchActivity.this);
                // A hot-search tap searches directly and writes the term into the box. It does not
                // add the term to history or set mSearchContent.
                String hotSearchContent = (String) data;
                mSearchNoData.setVisibility(View.GONE);
                mPresenter.searchTask(hotSearchContent);
                mEtSearchContent.setText(hotSearchContent);
            }
        });

        mHotHistoryAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, HzztSearchActivity.this);
                // A history tap re-runs a stored term. The term is already in the list, so nothing
                // is saved.
                String historyContent = (String) data;
                mSearchNoData.setVisibility(View.GONE);
                mPresenter.searchTask(historyContent);
                mEtSearchContent.setText(historyContent);
            }
        });

        mIcClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the input text is cleared; results and history stay as they are.
                mEtSearchContent.setText("");
            }
        });
    }

    private void initData() {
        mPresenter = new HzztSearchTaskPresenter(this, this);
        mPresenter.hotSearch();
        // This layout is the row layout for search results, passed to the presenter when it builds
        // the result adapter.
        int layout = R.layout.item_right_recycler_view_layout;
        mAdapter = mPresenter.getAdapter(this, layout);
        initRecyclerView();
        initHotSearchView();
        initHistoryView();
    }

    private void initHotSearchView() {
        mHotSearchAdapter = mPresenter.getHotSearchAdapter();
        HzztFlowLayoutManager manager = new HzztFlowLayoutManager();
        // The 6 dp spacing between tags is converted to pixels for the current screen density.
        mHotSearchRecycler.addItemDecoration(new HzztSpaceItemDecoration(DensityUtil.dip2px(this, 6)));
        mHotSearchRecycler.setLayoutManager(manager);
        mHotSearchRecycler.setAdapter(mHotSearchAdapter);
    }

    private void initHistoryView() {
        mHotHistoryAdapter = mPresenter.getHotHistoryAdapter();
        HzztFlowLayoutManager manager = new HzztFlowLayoutManager();
        mHistoryRecycler.addItemDecoration(new HzztSpaceItemDecoration(DensityUtil.dip2px(this, 6)));
        mHistoryRecycler.setLayoutManager(manager);
        mHistoryRecycler.setAdapter(mHotHistoryAdapter);
        // Shows the persisted history as soon as the screen opens.
        mHotHistoryAdapter.replaceAll(mHistories);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(this, LinearLayout.VERTICAL));
        mRecyclerView.setLayoutManager(manager);
        // Load-more at the bottom is enabled and pull-to-refresh is disabled for the result list.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onError(String error) {
        ToastUtil.showCenterToast(this, error);
        // Records the error in the crash reporter's custom log, tagged with this class's simple
        // name.
        UMCrash.generateCustomLog(getClass().getSimpleName(), "onRequestError|" + error);
        // Resets the pull-up flag after a failed request.
        if (mIsPullUpLoadMore) {
            mIsPullUpLoadMore = false;
        }
    }

    @Override
    public void onRequestError(String error) {

    }

    @Override
    public void searchResult(GameAndTaskBean gameAndTaskBean) {
        // The hot and history area is hidden for every result, including an empty one.
        mHotAndHistory.setVisibility(View.GONE);
        // A null result means nothing matched. In that case the presenter is asked for
        // recommendations through searchRec, and the no-result view shows the term currently in
        // the search box.
        if (gameAndTaskBean != null) {
            mAdapter.replaceAll(gameAndTaskBean.getTaskList());
        } else {
            mPresenter.searchRec();
            mSearchNoData.setVisibility(View.VISIBLE);
            // user input is escaped before being placed into the HTML markup
            String des = "很抱歉，没有搜索到有关“<font color='#EF6A64'>"
                    + TextUtils.htmlEncode(mEtSearchContent.getText().toString()) + "</font>”";
            // Html.fromHtml renders the font tag, so the searched term appears in the highlight
            // colour inside the message.
            mTvSearchDes.setText(Html.fromHtml(des));
        }
    }

    @Override
    public void hotSearchResult(HotSearchBean hotSearchBean) {
        // A null response leaves the current hot-search list unchanged.
        if (hotSearchBean == null) {
            return;
        }
        mHotSearchAdapter.replaceAll(hotSearchBean.getList());
    }

}
