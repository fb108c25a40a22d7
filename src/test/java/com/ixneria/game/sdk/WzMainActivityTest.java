/*
 * Opens the overlay activity with a pageTag extra and checks the page FragmentMgr reports on top,
 * the member header, the selected icons of the bottom buttons, back-key navigation and a page
 * whose view is rebuilt. The static open and page helpers are also used by WzPagesTest. open
 * registers the controller with Screens so tearDown can close it. page polls, idling the main
 * looper on each try, until the current fragment has the wanted type and is user-visible, and then
 * returns that fragment's view. Each test resets the test server first.
 */
package com.ixneria.game.sdk;

import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.fragments.WzGoldFragment;
import com.ixneria.game.sdk.fragments.WzMyTaskFragment;
import com.ixneria.game.sdk.fragments.WzSignFragment;
import com.ixneria.game.sdk.fragments.WzTaskFragment;
import com.ixneria.game.sdk.fragments.WzTaskWebViewFragment;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.syrovia.xmhard.TestServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The overlay: page by pageTag, header, terms and bottom buttons with their icons, back through FragmentMgr. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WzMainActivityTest {
    private WzMainActivity mActivity;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        // Closes the activities opened through Screens.open, so no overlay from one test is still
        // open in the next.
        Screens.closeAll();
    }

    /** Starts the overlay as ThirdPartyActivity or the game bridge does. */
    public static ActivityController<WzMainActivity> open(String pageTag) {
        // The intent carries only the pageTag extra; the tests pass both known tags and an unknown
        // one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WzMainActivity.class).putExtra("pageTag", pageTag);
        return Screens.open(Robolectric.buildActivity(WzMainActivity.class, intent));
    }

    /** The page on top of FragmentMgr's stack, once it is of that type. */
    public static View page(Class<? extends Fragment> type) {
        // TestServer.await repeats the check until it holds or gives up, and idling 200 ms on each
        // try lets the pager's scroll finish.
        assertTrue(TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the pager's scroll to the page
            return type.isInstance(FragmentMgr.getInstance().getCurFragment())
                    && FragmentMgr.getInstance().getCurFragment().getUserVisibleHint();
        }));
        return FragmentMgr.getInstance().getCurFragment().getView();
    }

    private WzMainActivity start(String pageTag) {
        return mActivity = open(pageTag).get();
    }

    private boolean shows(int imageId, int drawableId) {
        ImageView image = mActivity.findViewById(imageId);
        // Compares constant states rather than the Drawable objects, since each getDrawable call
        // can return a new instance.
        return image.getDrawable().getConstantState().equals(mActivity.getResources().getDrawable(drawableId).getConstantState());
    }

    @Test
    public void unknownPageTagOpensTheTaskPageUnderTheMemberHeader() {
        // An unknown tag is expected to fall back to the task page.
        start("nope");
        View task = page(WzTaskFragment.class);
        assertTrue(await(() -> text(task, "消除大师") != null));
        // The header is filled after the member request, so the id is awaited and the nickname is
        // then read directly.
        assertTrue(await(() -> "ID:100001".equals(((TextView) mActivity.findViewById(R.id.user_id)).getText().toString())));
        assertEquals("游客100001", ((TextView) mActivity.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void termsAndBottomButtonsSwitchPagesAndIconsAndBackReturns() {
        start("SIGN");
        page(WzSignFragment.class);
        assertTrue(shows(R.id.icon_sign, R.drawable.icon_sign_sel));

        // Item 1 of the terms list opens the gold page, and the sign icon must then drop its
        // selected drawable.
        TestUi.clickItem(mActivity.findViewById(R.id.main_recy), 1);
        View gold = page(WzGoldFragment.class);
        assertTrue(await(() -> text(gold, "看视频领金币") != null));
        assertTrue(shows(R.id.icon_sign, R.drawable.icon_sign));

        // Bottom buttons swap their icons: the pressed one shows its _sel drawable and the one
        // pressed before goes back to its plain drawable.
        mActivity.findViewById(R.id.btn_withdraw).performClick();
        page(WzTaskWebViewFragment.class);
        assertTrue(shows(R.id.icon_withdraw, R.drawable.icon_withdraw_sel));
        assertTrue(shows(R.id.icon_my_task, R.drawable.icon_my_task));

        mActivity.findViewById(R.id.btn_my_task).performClick();
        page(WzMyTaskFragment.class);
        assertTrue(shows(R.id.icon_my_task, R.drawable.icon_my_task_sel));
        assertTrue(shows(R.id.icon_withdraw, R.drawable.icon_withdraw));

        // Back pops FragmentMgr's stack one page at a time: from my tasks to withdraw, then to
        // gold, and the withdraw icon is selected again on the way.
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page(WzTaskWebViewFragment.class);
        assertTrue(shows(R.id.icon_withdraw, R.drawable.icon_withdraw_sel));
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(page(WzGoldFragment.class));

        // The exit button must finish the overlay activity.
        mActivity.findViewById(R.id.btn_exit).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainFillsItAndForcedHideEndsTheLoading() {
        start("GOLD");
        assertTrue(await(() -> text(page(WzGoldFragment.class), "看视频领金币") != null));
        WzBaseFragment gold = (WzBaseFragment) FragmentMgr.getInstance().getCurFragment();
        FragmentManager fragments = mActivity.getSupportFragmentManager();
        // Detaching and then attaching makes the fragment build a new view, which must be filled
        // with the gold page's content again.
        fragments.beginTransaction().detach(gold).commitNow();
        fragments.beginTransaction().attach(gold).commitNow();
        assertTrue(await(() -> text(gold.getView(), "看视频领金币") != null));

        gold.showLoading();
        // The dialog is taken from Robolectric's record right after showLoading, so it is the one
        // forceHideLoading must close.
        Dialog loading = ShadowDialog.getLatestDialog();
        gold.forceHideLoading();
        assertFalse(loading.isShowing());
    }
}
