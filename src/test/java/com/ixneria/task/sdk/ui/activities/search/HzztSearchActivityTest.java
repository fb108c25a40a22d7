/*
 * Tests the search screen against the test server: hot-word chips, typed searches and their saved
 * history, result rows that open task or game details, and the empty result with recommendations.
 * The search helper types a keyword and presses the search button. The results and history helpers
 * read the counts back from the two lists. The last test empties the server's task and game lists
 * to check how many times the recommendations are requested.
 */
package com.ixneria.task.sdk.ui.activities.search;

import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.click;
import static com.ixneria.task.sdk.EarnViews.count;
import static com.ixneria.task.sdk.EarnViews.idle;
import static com.ixneria.task.sdk.EarnViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.syrovia.xmhard.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Search: hot words, history, results, the empty result with recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HzztSearchActivityTest {
    private HzztSearchActivity mActivity;

    @Before
    public void setUp() {
        TestServer.reset();
        // Opened through Screens so tearDown can close it and any work it started.
        mActivity = Screens.open(Robolectric.buildActivity(HzztSearchActivity.class)).get();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Replaces the box text and presses search, the same as a typed search.
     */
    private void search(String keyword) {
        ((EditText) mActivity.findViewById(R.id.et_search_content)).setText(keyword);
        mActivity.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Counts result rows by their name label, which fast-task rows and game rows both carry.
     */
    private int results() {
        return count(mActivity.findViewById(R.id.recycle_view), R.id.tv_game_name);
    }

    /**
     * Reads the history adapter directly, so rows that are not laid out still count.
     */
    private int history() {
        return ((RecyclerView) mActivity.findViewById(R.id.history_search_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void chipsAndKeywordsSearchAndOnlyTypedWordsEnterTheHistoryOnce() {
        View hot = mActivity.findViewById(R.id.hot_search_recycler);
        // Four hot words come from the server once the screen loads.
        assertTrue(await(() -> count(hot, R.id.tv_desc) == 4));
        // A chip search puts its word in the box but adds nothing to the history.
        click(hot, "消除");
        assertTrue(await(() -> results() == 1));
        assertEquals("消除", ((TextView) mActivity.findViewById(R.id.et_search_content)).getText().toString());
        assertEquals(0, history());
        click(mActivity.findViewById(R.id.recycle_view), "消除大师");
        Intent game = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("201", game.getStringExtra("taskGameId"));

        search("注册");
        assertTrue(await(() -> results() == 2));
        // Searching the same word twice leaves one history entry.
        search("注册");
        assertEquals(1, history());
        // History is stored as a JSON array under "task_search_history" in the "hzzt_task_sdk"
        // preferences.
        assertEquals("[\"注册\"]", SpUtil.getShareStr(mActivity, "hzzt_task_sdk", "task_search_history"));
        click(mActivity.findViewById(R.id.recycle_view), "注册记账本");
        Intent fast = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(FastTaskDetailActivity.class.getName(), fast.getComponent().getClassName());
        // A fast-task row opens its native detail with the id in taskFastId, where game rows use
        // taskGameId.
        assertEquals("101", fast.getStringExtra("taskFastId"));

        mActivity.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(0, history());
        // Clearing the history empties the list and leaves an empty string in the stored value.
        assertEquals("", SpUtil.getShareStr(mActivity, "hzzt_task_sdk", "task_search_history"));
    }

    @Test
    public void emptyResultSaysSoAndShowsRecommendations() {
        search("<不存在>");
        TextView desc = mActivity.findViewById(R.id.tv_search_result_desc);
        // the recommendations (/api/wz/taskSearch/recList.jhtml) fill the result list
        assertTrue(await(() -> text(mActivity.findViewById(R.id.recycle_view), "注册记账本") != null));
        assertTrue(mActivity.findViewById(R.id.search_no_data).isShown());
        // The empty-result message quotes the keyword back as it was typed.
        assertEquals("很抱歉，没有搜索到有关“<不存在>”", desc.getText().toString());

        // the next search that finds something shows no message above its results
        search("消除");
        assertTrue(await(() -> results() == 1));
        // A search that finds results hides the no-data view again.
        assertFalse(mActivity.findViewById(R.id.search_no_data).isShown());
    }

    @Test
    public void emptyRecommendationsDoNotAskAgain() throws Exception {
        // With both lists empty, the search and the recommendations both come back empty.
        StubServer.data().add("fastTasks", new JsonArray());
        StubServer.data().add("games", new JsonArray());
        search("注册");
        String recommendations = "/api/wz/taskSearch/recList.jhtml";
        assertTrue(await(() -> mActivity.findViewById(R.id.search_no_data).isShown() && StubServer.hits(recommendations) > 0));
        // the recommendations answer empty too; before the mend that asked for them again without end
        Thread.sleep(300);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(1, StubServer.hits(recommendations));
    }
}
