/*
 * Feeds a JSON asset through the share adapter and prints every listener event. The config's appId
 * and its wechat and qq sections build the UMShareInfo. Auth, two info fetches, three direct
 * shares and two board openings then run against one activity. After each group the main looper is
 * drained, so posted callbacks print next to the calls that caused them.
 */
package com.hz.sdk.share.umeng;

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
import com.hz.sdk.core.utils.AssetsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Example, not a test (the normal test run skips it): the HZ SDK's part for its share plug-in:
 * init from assets/hz_share_umeng.json, WeChat auth and platform info, sharing text, an image and a
 * web link, and the share board (the stand-in board picks its first platform; with an empty list,
 * its copy-link button), printing what the listeners receive. Run: mvn test -Dtest=UMShareExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UMShareExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        // Here SDKContext gets the Application; UMShareAdapterTest passes the activity instead.
        SDKContext.getInstance().setContext(app);
        // getString and getJSONObject throw JSONException when a key is missing, which fails the
        // run. The asset therefore needs appId, wechat, qq and share.url.
        JSONObject json = new JSONObject(AssetsUtils.getDataFromAsset(app, "hz_share_umeng.json"));
        UMShareInfo info = new UMShareInfo();
        info.appId = json.getString("appId");
        info.weChatInfo = platform(json.getJSONObject("wechat"));
        info.qqInfo = platform(json.getJSONObject("qq"));
        UMShareAdapter adapter = new UMShareAdapter();
        adapter.init(app, info);
        // Printed right after init, showing which platforms the two config sections registered.
        System.out.println("registered platforms: " + UMShareAdapter.initedPlatforms);
        System.out.println("local WeChat info: " + adapter.getLocalPlatformInfo(1000));

        // The three auth-listener calls run back to back, and idle() then runs whatever they
        // posted to the main looper.
        adapter.doOauthVerify(activity, 1000, AUTH);
        adapter.getPlatformInfo(activity, 1000, AUTH);
        adapter.getPlatformInfo(activity, 1002, AUTH);
        idle();
        System.out.println("WeChat installed: " + adapter.isInstall(activity, 1000)
                + ", authorized: " + adapter.isAuthorize(activity, 1000));

        String url = json.getJSONObject("share").getString("url");
        // Three direct shares with different platform types: plain text, a network image with a
        // separate thumbnail URL, and the configured link with a title and description.
        adapter.shareText(activity, 1000, "一起来赚钱", SHARE);
        adapter.shareImageNet(activity, 1002, "https://service.example/a.png", "https://service.example/t.png", SHARE);
        adapter.shareWebUrl(activity, 10001, url, "", "一起来赚钱", "完成任务领金币", SHARE);
        idle();
        System.out.println("share board:");
        adapter.openShareBoardWebUrl(activity, "一起来赚钱", "完成任务领金币", url, "", SHARE);
        idle();
        System.out.println("share board, copy link:");
        // Emptying the display list sends the second opening down the copy-link path. The
        // clipboard is then read back to show the copied URL.
        adapter.shareAction.setDisplayList();
        adapter.openShareBoardWebUrl(activity, "一起来赚钱", "完成任务领金币", url, "", SHARE);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is used without a null check, so the run stops with a
        // NullPointerException if nothing was copied.
        System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    /**
     * Builds a PlatformInfo from a section that must hold appId and appSecret; if either key is
     * missing, getString throws.
     */
    private static UMShareInfo.PlatformInfo platform(JSONObject json) throws Exception {
        UMShareInfo.PlatformInfo info = new UMShareInfo.PlatformInfo();
        info.appId = json.getString("appId");
        info.appSecret = json.getString("appSecret");
        return info;
    }

    /**
     * Runs every task queued on the Robolectric main looper, so callbacks posted there arrive
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One auth listener shared by all three auth calls, so the printed platform type and action
     * are what tell their events apart.
     */
    private static final HZUMAuthListener AUTH = new HZUMAuthListener() {
        @Override
        public void onStart(int platformType, int action) {
            System.out.println("auth onStart " + platformType + " action " + action);
        }

        @Override
        public void onComplete(int platformType, int action, Map<String, String> data) {
            System.out.println("auth onComplete " + platformType + " action " + action + " " + data);
        }

        @Override
        public void onError(int platformType, int action, Throwable throwable) {
            System.out.println("auth onError " + platformType + " action " + action + " " + throwable.getMessage());
        }

        @Override
        public void onCancel(int platformType, int action) {
            System.out.println("auth onCancel " + platformType + " action " + action);
        }
    };

    /**
     * One share listener shared by every share and board call, so the printed platform type and
     * the output order tell the calls apart.
     */
    private static final HZShareListener SHARE = new HZShareListener() {
        @Override
        public void onStart(int platformType) {
            System.out.println("share onStart " + platformType);
        }

        @Override
        public void onResult(int platformType) {
            System.out.println("share onResult " + platformType);
        }

        @Override
        public void onError(int platformType, Throwable throwable) {
            System.out.println("share onError " + platformType + " " + throwable.getMessage());
        }

        @Override
        public void onCancel(int platformType) {
            System.out.println("share onCancel " + platformType);
        }
    };
}
