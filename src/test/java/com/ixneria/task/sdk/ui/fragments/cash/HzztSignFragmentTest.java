/*
 * Drives HzztSignActivity under Robolectric against StubServer data, which TestServer.reset
 * restores before each test, and checks what the sign fragment shows and does. setUp resets the
 * server, sets the helper's wechat-auth flag to 0 and waits until the page has loaded, so the
 * first tap on the sign button goes through authorisation instead of signing. The tests tap views,
 * wait with await for asynchronous answers, and inspect views, dialogs, toasts and started intents
 * through Robolectric shadows. The private helpers look views up by id on the current mActivity,
 * so reassigning that field redirects every one of them.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.presenter.sign.HzztSignPresenter;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The sign page as HzztOpenTaskUtil.openSign shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HzztSignFragmentTest {
    /**
     * Every view helper reads from this activity, and the recreate test replaces it with the
     * recreated instance.
     */
    private HzztSignActivity mActivity;

    /**
     * The reset must come first so the activity loads fresh data, and the auth flag is set to 0
     * before the activity is built so the sign flow starts unauthorised.
     */
    @Before
    public void setUp() {
        TestServer.reset();
        TestUi.installWechat();
        HzztSdkHelper.getInstance().setIsWechatAuth(0);
        // setup() takes the activity through create, start and resume, which triggers the
        // fragment's first load.
        mActivity = Robolectric.buildActivity(HzztSignActivity.class).setup().get();
        // The page fills in asynchronously, so waiting for the next-sign label keeps tests from
        // racing the first request.
        assertTrue(await(() -> "明日可领".contentEquals(text(R.id.tv_next_sign))));
    }

    @Test
    public void signInfoShowsAndSignInAuthorisesWechatFirst() {
        // Seven items in the red-paper list and three in the extra list, as the reset server data
        // supplies them.
        assertEquals(7, list(R.id.red_paper_recycler_view).getAdapter().getItemCount());
        assertEquals(3, list(R.id.extract_recycle_view).getAdapter().getItemCount());
        assertEquals("观看视频", text(R.id.tv_video_title).toString());
        assertEquals(View.VISIBLE, view(R.id.ll_marquee_view).getVisibility());
        // two cards: today and tomorrow, the sign button acts
        assertEquals(View.INVISIBLE, view(R.id.ll_already_sign).getVisibility());
        assertEquals("0.30", text(R.id.tv_sign_status_value).toString());

        // The first tap only authorises: the flag flips to 1 and no reward dialog appears, which
        // is why the test taps a second time.
        view(R.id.tv_sign_status).performClick();
        assertTrue(await(() -> HzztSdkHelper.getInstance().getIsWechatAuth() == 1));
        assertNull(TestUi.shownDialog(R.id.tv_sign_reward));

        // With the flag now 1, the same tap signs in and opens the reward dialog, whose amount
        // matches the status value checked above.
        view(R.id.tv_sign_status).performClick();
        assertTrue(await(() -> TestUi.shownDialog(R.id.tv_sign_reward) != null));
        Dialog dialog = TestUi.shownDialog(R.id.tv_sign_reward);
        assertEquals("0.30", ((TextView) dialog.findViewById(R.id.tv_sign_reward)).getText().toString());
        // The banner is awaited because the ad view is attached to the dialog's container after
        // the dialog shows.
        assertTrue(await(() -> ((ViewGroup) dialog.findViewById(R.id.fl_ad_container)).getChildCount() == 1)); // the banner

        // The dialog's button leads to the signed state; the wait covers the asynchronous update
        // before the already-signed row becomes visible.
        dialog.findViewById(R.id.tv_sign_tomorrow).performClick();
        assertTrue(await(() -> view(R.id.ll_already_sign).getVisibility() == View.VISIBLE));
        assertEquals("今日已签到", text(R.id.tv_sign_status).toString());
        assertEquals("0.30", text(R.id.tv_already_get_money).toString());
        // three cards: a tap on the status sends nothing (no loading dialog)
        Dialog latest = ShadowDialog.getLatestDialog();
        view(R.id.tv_sign_status).performClick();
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoCardAndExtraRewardPayThroughTheServer() {
        // The check reads the resource id the action background was inflated from, because a
        // Drawable alone does not reveal which resource it came from.
        view(R.id.rl_watch_video).performClick();
        assertTrue(await(() -> shadowOf(view(R.id.tv_video_action).getBackground()).getCreatedFromResId()
                == R.drawable.ic_sign_finish_bg));

        RecyclerView extras = list(R.id.extract_recycle_view);
        TestUi.clickItem(extras, 0); // 看视频领现金: the ad is still loading after the last one
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("暂无可用激励视频广告"));
        TestUi.clickItem(extras, 0); // watch the video first
        // actionOf returns an empty string while the row is not bound, so the wait keeps polling
        // instead of failing on a null holder.
        assertTrue(await(() -> "可领取".contentEquals(actionOf(extras, 0))));
        // The third tap claims the reward and opens the extra-reward dialog, whose two texts carry
        // the 0.10 amount.
        TestUi.clickItem(extras, 0);
        assertTrue(await(() -> TestUi.shownDialog(R.id.tv_sign_extract_reward) != null));
        Dialog dialog = TestUi.shownDialog(R.id.tv_sign_extract_reward);
        assertEquals("恭喜您获得0.10元现金",
                ((TextView) dialog.findViewById(R.id.tv_sign_extract_reward)).getText().toString());
        assertEquals("0.10元微信红包", ((TextView) dialog.findViewById(R.id.tv_wechat_red_paper)).getText().toString());
        // Closing the dialog through its continue button updates the item to its claimed text.
        dialog.findViewById(R.id.tv_continue_play).performClick();
        assertTrue(await(() -> "已领取".contentEquals(actionOf(extras, 0))));

        view(R.id.rl_finish_task).performClick(); // the recommended tasks
        assertTrue(await(() -> TestUi.shownDialog(R.id.tv_start_eran_money) != null));
        // The detail link starts TaskWebViewActivity with a relative page path as its url extra.
        view(R.id.tv_sign_detail).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("sign/signDetail.html", detail.getStringExtra("url"));
    }

    @Test
    public void pullToRefreshReleasesLaterLoadsAndAnExtraWithoutKeyIsIgnored() throws Exception {
        // pull() calls the listener directly, so the spinner stops only if the fragment's refresh
        // path clears it after loading.
        SwipeRefreshLayout refresh = pull();
        assertTrue(await(() -> !refresh.isRefreshing()));

        // The sign fragment is taken as the first fragment in the support manager.
        HzztSignFragment fragment = (HzztSignFragment) mActivity.getSupportFragmentManager().getFragments().get(0);
        // A null view is passed; the call shows a loading dialog that the reload must dismiss once
        // it finishes.
        fragment.onClick(null); // retry: shows the loading dialog and reloads
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(await(() -> !loading.isShowing()));

        // an unfinished extra item without a sub key is ignored
        HzztSignInfo.SignExtraListBean noKey = new Gson().fromJson("{\"status\":\"0\"}", HzztSignInfo.SignExtraListBean.class);
        // A fresh presenter bound to the same activity and fragment drives clickExtraList; the
        // null next intent shows that nothing was started.
        new HzztSignPresenter(mActivity, fragment).clickExtraList(noKey);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndTheRetryEndsTheLoading() throws Exception {
        // Removing the sign entry from the server data makes the refresh request fail.
        StubServer.data().remove("sign");
        SwipeRefreshLayout refresh = pull();
        // The spinner must stop even on failure; otherwise the wait times out.
        assertTrue(await(() -> !refresh.isRefreshing()));

        // Restoring the data before the retry lets the reload succeed and dismiss its loading
        // dialog.
        TestServer.reset();
        ((HzztSignFragment) mActivity.getSupportFragmentManager().getFragments().get(0)).onClick(null); // the reload view
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(await(() -> !loading.isShowing()));
    }

    @Test
    public void aRecreatedPageLoadsItsRestoredFragmentAndAForcedHideClosesTheLoading() {
        // recreate() destroys and rebuilds the activity from its saved state, so the fragment
        // found afterwards is the restored one, and the wait shows it still loads its data.
        ActivityController<HzztSignActivity> controller = Robolectric.buildActivity(HzztSignActivity.class).setup();
        controller.recreate();
        mActivity = controller.get();
        assertTrue(await(() -> "明日可领".contentEquals(text(R.id.tv_next_sign))));

        HzztSignFragment fragment = (HzztSignFragment) mActivity.getSupportFragmentManager().getFragments().get(0);
        // The dialog is shown twice and force-hidden once; the forced hide must close it
        // regardless of how many shows came before.
        fragment.showLoading();
        fragment.showLoading();
        fragment.forceHideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pulls the page down, as the swipe gesture does. */
    private SwipeRefreshLayout pull() throws Exception {
        // setRefreshing alone does not notify the listener, so the private mListener field, which
        // has no public getter, is read by reflection and its onRefresh is invoked by hand.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner first mirrors the state a real pull leaves, so callers can wait for
        // it to clear.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private CharSequence text(int id) {
        return ((TextView) view(id)).getText();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    private static CharSequence actionOf(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null while the position is not laid out; the
        // empty string lets await keep polling.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_sign_extract_action)).getText();
    }
}
