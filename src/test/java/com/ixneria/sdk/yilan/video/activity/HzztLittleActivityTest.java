/*
 * Drives the little-video screen through its gold rings by moving the main looper's clock forward
 * and by calling the YiLan player callback's onStart and onPause directly. Each test resets the
 * server and clears that callback first, because launch waits for a callback to be registered.
 * Earnings show in tv_reward while videos play. On back, the claim dialog shows the total, and
 * claiming it finishes the screen, posts an EventBus tag and adds the gold on the server. Balances
 * are read through personalHeaderConfig, and gold is spent through uploadVideoReward, on the same
 * HTTP client the app uses.
 */
package com.ixneria.sdk.yilan.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.sdk.yilan.http.YiLanService;
import com.ixneria.sdk.yilan.video.R;
import com.ixneria.task.sdk.http.MineService;
import com.syrovia.xmhard.TestServer;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's little-video config: 10 gold a ring of 25 s, 20 s of effective watching.
 */
@RunWith(RobolectricTestRunner.class)
public class HzztLittleActivityTest {
    /**
     * Filled by onEvent only while the first test is registered, so it holds just the events
     * posted by the claim click.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.reset();
        // Without this, a callback left over from an earlier test would let launch's await pass
        // before the new screen has registered its own.
        LittleVideoConfig.getInstance().unRegisterPlayerCallback();
    }

    @Subscribe
    public void onEvent(String tag) {
        mEvents.add(tag);
    }

    private HzztLittleActivity launch() {
        HzztLittleActivity activity = Robolectric.buildActivity(HzztLittleActivity.class).setup().get();
        assertTrue(TestServer.await(() -> LittleVideoConfig.getInstance().getPlayerCallBack() != null));
        return activity;
    }

    private static void play(long seconds) {
        // Moves the main looper's clock forward and runs every delayed post that falls due, which
        // is how the screen's timers see the seconds pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * With reward true the body goes to uploadVideoReward; otherwise it goes to
     * personalHeaderConfig, which serverGold uses to read the balance. Both block until the first
     * answer arrives.
     */
    private static ResultBean post(Map<String, Object> body, boolean reward) {
        return reward ? HzztHttpClient.getInstance().getService(YiLanService.class)
                .uploadVideoReward(HttpPareUtil.getHttpParams(body)).blockingFirst()
                : HzztHttpClient.getInstance().getService(MineService.class)
                .personalHeaderConfig(HttpPareUtil.getHttpParams(body)).blockingFirst();
    }

    private static int serverGold() throws Exception {
        // An empty body is enough to read the balance: getObj's JSON carries availableGold.
        return new JSONObject(post(new HashMap<>(), false).getObj()).getInt("availableGold");
    }

    @Test
    public void watchedRingEarnsGoldAndClaimReportsIt() throws Exception {
        int gold = serverGold();
        HzztLittleActivity activity = launch();
        TextView reward = activity.findViewById(R.id.tv_reward);

        play(40);   // one video: the effective 20 s run out and the ring stops at 20 of 25 s
        assertEquals("", reward.getText().toString());
        LittleVideoConfig.getInstance().getPlayerCallBack().onStart("little", "next", "");
        play(6);    // the next video gives 10 s more
        assertEquals("+10", reward.getText().toString());

        // With gold earned, back opens the claim dialog instead of finishing, unlike the used-up
        // case in the last test.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得10金币", ((TextView) dialog.findViewById(R.id.tv_gold_reward)).getText().toString());
        // The dialog's ad container must hold exactly one child view.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.fl_ad_container)).getChildCount());
        // Registering only around the click keeps any earlier posts out of mEvents.
        EventBus.getDefault().register(this);
        dialog.findViewById(R.id.tv_get_gold_reward).performClick();
        assertTrue(TestServer.await(activity::isFinishing));
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonList("update_gold_data"), mEvents);
        // The server balance grows by exactly the 10 shown in the dialog.
        assertEquals(gold + 10, serverGold());
    }

    private static String claimText(HzztLittleActivity activity) {
        activity.onBackPressed();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold_reward)).getText().toString();
    }

    @Test
    public void theNextRingWatchesTheFullEffectiveTime() {
        HzztLittleActivity activity = launch();
        OnPlayerCallBack player = LittleVideoConfig.getInstance().getPlayerCallBack();
        play(40);
        player.onStart("little", "next", "");
        play(6);    // ring one ends 5 s into the next video's 10 s
        play(25);   // ring two runs the full 20 s of effective watching
        player.onStart("little", "third", "");
        play(6);    // and the third video's 10 s end it

        // Two full rings at 10 gold each give the 20 in the claim text.
        assertEquals("恭喜您获得20金币", claimText(activity));
    }

    @Test
    public void aConfigWithoutGoldAfterARingKeepsTheVideoAndStopsTiming() {
        HzztLittleActivity activity = launch();
        OnPlayerCallBack player = LittleVideoConfig.getInstance().getPlayerCallBack();
        Fragment video = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        play(40);
        player.onStart("little", "next", "");
        play(6);    // a ring done: the config is asked for again
        // A null config answer stands for a config without gold: 60 more seconds then earn
        // nothing, the claim stays at the first ring's 10, and the video fragment and the player
        // callback stay the same objects.
        activity.getYiLanConfig(null);
        player.onStart("little", "third", "");
        play(60);

        assertSame(video, activity.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        assertSame(player, LittleVideoConfig.getInstance().getPlayerCallBack());
        assertEquals("恭喜您获得10金币", claimText(activity));
    }

    @Test
    public void withTodaysGoldUsedUpVideosPlayWithoutEarning() {
        Map<String, Object> all = new HashMap<>();
        all.put("gold", 100000);
        // Spending 100000 gold first uses up what can still be earned today.
        post(all, true);
        HzztLittleActivity activity = launch();
        OnPlayerCallBack player = LittleVideoConfig.getInstance().getPlayerCallBack();
        // Pausing the first video and starting another, then playing 60 s, would finish at least
        // two rings if earning were still open.
        player.onPause("little", "first", "");
        player.onStart("little", "next", "");
        play(60);

        assertEquals("", ((TextView) activity.findViewById(R.id.tv_reward)).getText().toString());
        activity.onBackPressed();
        // With nothing earned, back finishes the screen straight away instead of showing a claim
        // dialog.
        assertTrue(activity.isFinishing());
    }
}
