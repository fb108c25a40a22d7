/*
 * Robolectric test of UMShareAdapter. After init with WeChat credentials, it fetches platform info
 * and shares a link through the share board. It then empties the board's list and opens the board
 * again so the copy-link path runs. It checks the exact order of listener events, that the fetched
 * info was stored in the hz_sdk preferences, that the link reached the clipboard, and that a later
 * activity gets a different board.
 */
package com.hz.sdk.share.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.hz.sdk.core.api.HZShareListener;
import com.hz.sdk.core.api.HZUMAuthListener;
import com.hz.sdk.core.common.base.SDKContext;
import com.hz.sdk.core.model.dto.UMShareInfo;
import com.syrovia.xmhard.TestServer;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UMShareAdapterTest {
    /**
     * Records listener events in arrival order; the assertion compares it with the exact expected
     * sequence.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void wechatInfoIsSavedAndBoardSharesOrCopiesTheLink() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = first.get();
        // SDKContext is given the activity before init; the preferences and clipboard checked
        // below are read from this same activity.
        SDKContext.getInstance().setContext(activity);
        UMShareInfo info = new UMShareInfo();
        info.appId = "umeng-app-key";
        info.weChatInfo = new UMShareInfo.PlatformInfo();
        info.weChatInfo.appId = "wx0000000000000000";
        info.weChatInfo.appSecret = "wechat-secret";
        UMShareAdapter adapter = new UMShareAdapter();
        adapter.init(activity, info);

        // Type 1000 matches the weChatInfo credentials set above. A successful fetch records "info
        // 1000 2" as the first event.
        adapter.getPlatformInfo(activity, 1000, new HZUMAuthListener() {
            public void onStart(int platformType, int action) {
            }

            public void onComplete(int platformType, int action, Map<String, String> data) {
                mCalls.add("info " + platformType + " " + action);
            }

            public void onError(int platformType, int action, Throwable throwable) {
                mCalls.add("error " + platformType);
            }

            public void onCancel(int platformType, int action) {
            }
        });
        HZShareListener share = new HZShareListener() {
            public void onStart(int platformType) {
            }

            public void onResult(int platformType) {
                mCalls.add("shared " + platformType);
            }

            public void onError(int platformType, Throwable throwable) {
                mCalls.add("error " + platformType);
            }

            public void onCancel(int platformType) {
            }
        };
        adapter.openShareBoardWebUrl(activity, "title", "desc", "https://service.example/s.html", "", share);
        // Drains the main looper so anything the first board share posted runs before the display
        // list is changed.
        shadowOf(Looper.getMainLooper()).idle();
        // Called with no arguments, this leaves the display list empty, so the next opening takes
        // the copy-link path. The expected list records that path as 1004.
        adapter.shareAction.setDisplayList();
        adapter.openShareBoardWebUrl(activity, "title", "desc", "https://service.example/s.html", "", share);

        // Expected order: the info fetch, then the board share, then the copy-link share. An error
        // callback would add an "error" entry and fail this check.
        assertEquals(Arrays.asList("info 1000 2", "shared 1000", "shared 1004"), mCalls);
        // The fetched info is kept under user_attribute in hz_sdk, and the openid check shows the
        // fetched data reached that store.
        assertTrue(activity.getSharedPreferences("hz_sdk", Context.MODE_PRIVATE).getString("user_attribute", "").contains("openid"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://service.example/s.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the next screen's board is its own, not the destroyed one's
        ShareAction board = adapter.shareAction;
        // The first activity is destroyed before the board opens for a second activity, and
        // assertNotSame then requires a different ShareAction instance.
        first.destroy();
        adapter.openShareBoardWebUrl(Robolectric.buildActivity(Activity.class).setup().get(),
                "title", "desc", "https://service.example/s.html", "", share);
        assertNotSame(board, adapter.shareAction);
    }
}
