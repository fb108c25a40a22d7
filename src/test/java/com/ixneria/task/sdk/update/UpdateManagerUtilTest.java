package com.ixneria.task.sdk.update;

import static com.ixneria.task.sdk.EarnViews.textOf;
import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneria.core.Constants.SpConstants;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.update.entity.VersionBean;
import com.syrovia.xmhard.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The version check: the server has 1.0.1 (code 2) for this 1.0.0 (code 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerUtilTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        HzztHttpClient.getInstance().setHaveNewVersion(false);
        Screens.closeAll();
    }

    @Test
    public void theMainScreenOfApp10003OffersTheNewVersion() {
        SpUtil.saveToShared(RuntimeEnvironment.getApplication(), SpConstants.SP_NAME, SpConstants.TASK_APPID, "10003");
        FragmentActivity activity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        assertTrue(HzztHttpClient.getInstance().isHaveNewVersion());

        CheckVersionDialogFragment dialog = (CheckVersionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        View view = dialog.getView();
        assertEquals("V1.0.0-V1.0.1", textOf(view, R.id.tv_update_title));
        assertTrue(textOf(view, R.id.tv_update_content).startsWith("1. 新增签到奖励"));
        assertEquals("暂不更新", textOf(view, R.id.tv_left_gray));
        view.findViewById(R.id.tv_left_gray).performClick();
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null));

        // settings then no longer calls the installed version the latest
        HzztSettingActivity settings = Robolectric.buildActivity(HzztSettingActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_version_detail)).getText().toString());
    }

    @Test
    public void aForcedUpdateOffersOnlyToQuit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dialog_fragment_intent_key", new Gson().fromJson(
                "{\"isUpdate\":1,\"type\":1,\"versionName\":\"2.0.0\"}", VersionBean.class));
        CheckVersionDialogFragment.newInstance(bundle).show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((CheckVersionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("退出应用", textOf(view, R.id.tv_left_gray));
        view.findViewById(R.id.tv_left_gray).performClick();
        assertTrue(activity.isFinishing());
    }
}
