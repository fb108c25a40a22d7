/*
 * Calls the methods a page reaches as window.android directly on the JsAndroidCallbackApi that
 * TaskWebViewActivity registers on its web view. Results are observed in four places: started
 * intents, toasts, the clipboard and EventBus posts. setUp opens the screen on team/team.html and
 * registers Posts, and tearDown unregisters it and closes the screens. next() turns each started
 * intent into a comparable string, so one test can check a whole sequence of routes in order.
 */
package com.ixneria.task.sdk.web;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AesUtils;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.syrovia.xmhard.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What a page's calls to window.android do, made on the bridge object the web screen registered. */
@RunWith(RobolectricTestRunner.class)
public class JsAndroidCallbackApiTest {
    private TaskWebViewActivity mActivity;
    private JsAndroidCallbackApi mBridge;
    /**
     * Subscribes to every Object, so it records any event posted to the default bus, in posting
     * order.
     */
    private final Posts mPosts = new Posts();

    public static class Posts {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        TestServer.reset();
        mActivity = Screens.open(Robolectric.buildActivity(TaskWebViewActivity.class,
                new Intent().putExtra("url", "team/team.html"))).get();
        HzztWebView web = mActivity.findViewById(R.id.web_view);
        mBridge = (JsAndroidCallbackApi) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("android");
        EventBus.getDefault().register(mPosts);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mPosts);
        Screens.closeAll();
    }

    /** The next started screen as "Name{extras}", or the address it views. */
    private String next() {
        // Pops the next started intent. Each call consumes one intent, so every bridge call that
        // opens something must be matched by exactly one next() call.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            // An intent without a component is an implicit view intent, such as a browser or chat
            // link, and is reduced to its data URI. No intent at all gives null.
            return intent == null ? null : intent.getDataString();
        }
        // A TreeMap sorts extras by key, which makes the string stable. For example, {senseCode=9,
        // taskGameId=201} comes out in that order whatever order the extras were put in.
        Map<String, Object> extras = new TreeMap<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                extras.put(key, intent.getExtras().get(key));
            }
        }
        // The greedy pattern removes everything up to the last dot, which leaves the simple class
        // name, such as GameDetailActivity{...}.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + extras;
    }

    @Test
    public void answersThePagesQuestions() throws Exception {
        // getParams wraps the page's JSON in an object whose "data" field is AES-encrypted with
        // the SDK key. Decrypting it gives back page 2.
        JSONObject params = new JSONObject(mBridge.getParams("{\"page\":2}"));
        String data = AesUtils.decrypt(params.getString("data"), HzztSdkHelper.getInstance().getAesKey());
        assertEquals(2, new JSONObject(data).getInt("page"));
        assertEquals(HzztSdkHelper.getInstance().getUId(), mBridge.getUid());
        // Input that is not valid JSON gives an empty string rather than an exception.
        assertEquals("", mBridge.getParams("not json"));
    }

    @Test
    public void opensScreensAndOtherApps() {
        mBridge.toNativeWeb("规则", "rule/rule.html");
        assertEquals("TaskWebViewActivity{title=规则, url=rule/rule.html}", next());
        // An empty link starts nothing and shows a toast instead.
        mBridge.openWeb("");
        assertNull(next());
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        mBridge.openWeb("https://minapp.example/wzpage/rule.html");
        assertEquals("TaskWebViewActivity{url=https://minapp.example/wzpage/rule.html}", next());
        // The literal "undefined", which a page passes when a value is missing, is ignored just
        // like an empty link.
        mBridge.Browser("undefined");
        assertNull(next());
        mBridge.Browser("https://www.example.com/");
        assertEquals("https://www.example.com/", next());

        mBridge.toNavTab("3");
        // Read directly rather than through next(), because the tab index is inside a serialized
        // EventMainTab.
        Intent main = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(3, ((EventMainTab) main.getSerializableExtra("eventMainTab")).getTabIndex());
        // The second argument selects the screen: "2" opens game detail under taskGameId and "1"
        // opens fast-task detail under taskFastId. Both carry the third argument as senseCode.
        mBridge.gameAndFastDetail("201", "2", "9");
        assertEquals("GameDetailActivity{senseCode=9, taskGameId=201}", next());
        mBridge.gameAndFastDetail("101", "1", "9");
        assertEquals("FastTaskDetailActivity{senseCode=9, taskFastId=101}", next());
        // This form of fast-task detail passes no senseCode.
        mBridge.fastTaskDetail("102", "1");
        assertEquals("FastTaskDetailActivity{taskFastId=102}", next());
        mBridge.bindPhone();
        assertEquals("HzztBindPhoneActivity{}", next());
        mBridge.playVideo();
        assertEquals("HzztLittleActivity{}", next());

        // The chat calls are recorded here even though nothing handles them, because Robolectric
        // only rejects unresolvable intents after checkActivities is turned on below.
        mBridge.startQQ("10001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", next());
        mBridge.openQQGroup("key1");
        assertTrue(next().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        mBridge.qqCustomer("10001");
        // qqCustomer checks for the app before starting anything, and shows this toast when the
        // check fails.
        assertEquals("您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试", ShadowToast.getTextOfLatestToast());

        // From this point, starting an intent that no activity resolves throws, which the bridge
        // catches and reports with a failure toast.
        shadowOf(mActivity.getApplication()).checkActivities(true); // no installed app takes this address
        mBridge.Browser("weixin://dl/business/");
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesSharesAndTellsTheApp() {
        mBridge.copyWebText("INVITE88");
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE88", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        mBridge.refreshGold();
        mBridge.taskBtnVisible("1");
        assertEquals("update_gold_data", mPosts.events.get(0));
        // refreshGold posts a fixed string and taskBtnVisible posts its argument. The indexes
        // assume no other event reached the bus after setUp.
        assertEquals("1", mPosts.events.get(1));

        mBridge.shareNative();
        // shareNative shows the share sheet. The sheet is found by its cancel button.
        assertTrue(await(() -> TestUi.shownDialog(R.id.tv_cancel_share) != null));
        mBridge.shareWeChatLink("https://minapp.example/wzpage/share.html", "", "标题", "描述");
        // The link share ends by logging the share result under the tag "123===". The test waits
        // for the entry naming the WEIXIN channel.
        assertTrue(await(() -> ShadowLog.getLogsForTag("123===").stream()
                .anyMatch(log -> log.msg.contains("onResult: WEIXIN"))));
    }
}
