/*
 * Tests the web screen that loads task pages in an HzztWebView. The open helper starts the
 * activity with "url" and "title" extras and keeps a Robolectric shadow of the underlying WebView,
 * through which the tests read the loaded URL and evaluated script and reach the bridge object the
 * page calls. Other tests drive the chrome client's file chooser and the BottomDialog image sheet
 * directly. setUp resets the server and tearDown closes all screens.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.ui.widgets.BottomDialog;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.ixneria.task.sdk.web.JsAndroidCallbackApi;
import com.syrovia.xmhard.TestServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web screen: its address, title, the page's events through the bridge, file choosing and the image sheet. */
@RunWith(RobolectricTestRunner.class)
public class TaskWebViewActivityTest {
    private TaskWebViewActivity mActivity;
    /**
     * Shadow of the inner android WebView, set by open, used to read what the page loaded and ran.
     */
    private ShadowWebView mPage;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Each test must call this first, since mActivity and mPage are only set here.
     */
    private void open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskWebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
        mActivity = Screens.open(Robolectric.buildActivity(TaskWebViewActivity.class, intent)).get();
        // The HzztWebView wraps the platform WebView, so the shadow is taken from getView rather
        // than the wrapper itself.
        mPage = shadowOf((android.webkit.WebView) web().getView());
    }

    private HzztWebView web() {
        return mActivity.findViewById(R.id.web_view);
    }

    private String query() {
        // Query appended to every loaded URL, relative or absolute; the uid is read at call time
        // so it matches whatever user the SDK holds.
        return "?appid=10010&uid=" + HzztSdkHelper.getInstance().getUId() + "&sdkVerCode=23";
    }

    @Test
    public void relativePageGetsTheWebBaseAndShowsItsTitle() {
        open("discover/discover.html", "发现");
        // A relative path is joined to the web base before the query is added.
        assertEquals("https://minapp.example/wzpage/discover/discover.html" + query(), mPage.getLastLoadedUrl());
        assertEquals("发现", ((TextView) mActivity.findViewById(com.ixneria.core.R.id.tv_tool_bar_title)).getText());
        mActivity.findViewById(com.ixneria.core.R.id.iv_tool_bar_back).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void fullAddressLoadsAsGivenWithoutTitleBar() {
        // A full address is loaded unchanged apart from the query; with a null title the title bar
        // is hidden.
        open("https://portal.example/wzpage/protocol/userProtocol.html", null);
        assertEquals("https://portal.example/wzpage/protocol/userProtocol.html" + query(), mPage.getLastLoadedUrl());
        assertEquals(View.GONE, mActivity.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void pageEventsReachTheScreen() {
        open("team/team.html", null);
        // The page's bridge is the object registered under the JavaScript name "android".
        JsAndroidCallbackApi bridge = (JsAndroidCallbackApi) mPage.getJavascriptInterface("android");
        bridge.showRecPopupDialog();
        // The recommendation popup is a dialog that holds the rg_task_rec group, found through
        // TestUi.
        assertTrue(await(() -> TestUi.shownDialog(R.id.rg_task_rec) != null));

        TestUi.installWechat();
        bridge.wechatAuth();
        // After the auth call the screen reports back to the page by running script that mentions
        // recBindStatus.
        assertTrue(await(() -> String.valueOf(mPage.getLastEvaluatedJavascript()).contains("recBindStatus")));

        // The page's go-back call finishes the activity.
        bridge.taskGoBack();
        assertTrue(await(() -> mActivity.isFinishing()));
    }

    @Test
    public void chosenFileGoesBackToThePage() {
        open("team/team.html", null);
        // A one-slot array lets the lambda store the value it receives while the variable stays
        // effectively final.
        Uri[][] chosen = new Uri[1][];
        // The file chooser params are null here, and the client still starts a chooser intent for
        // result.
        web().getWebChromeClient().onShowFileChooser(web(), value -> chosen[0] = value, null);
        ShadowActivity.IntentForResult chooser = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(mActivity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        // A result carrying one data URI is passed back to the page's callback as a one-element
        // array.
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    @Test
    public void imageSheetOpensTheLinkFoundInTheImage() {
        open("team/team.html", null);
        BottomDialog sheet = new BottomDialog(mActivity);
        // The sheet is shown before its type and URL are set, and the open button still uses the
        // URL set afterwards.
        sheet.showDialog();
        sheet.setDialogType(BottomDialog.BUTTON_TYPE_URL);
        sheet.setDialogUrl("https://minapp.example/wzpage/team/join.html");
        sheet.findViewById(R.id.tv_open_url).performClick();
        // Opening the link dismisses the sheet and starts another web screen with the link as its
        // url.
        assertFalse(sheet.isShowing());
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("https://minapp.example/wzpage/team/join.html", next.getStringExtra("url"));
        assertEquals(TaskWebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void imageSheetSavesAGifToThePictures() throws Exception {
        open("team/team.html", null);
        File gif = new File(mActivity.getCacheDir(), "banner.gif");
        // ImageIO writes a real 8 by 8 GIF on the test JVM, so the save path gets an actual image
        // file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        BottomDialog sheet = new BottomDialog(mActivity);
        sheet.showDialog();
        sheet.setImageUrl(gif.getPath());
        sheet.findViewById(R.id.tv_save_image).performClick();
        // Saving runs off the click, so the test waits for the sheet to close before reading the
        // toast.
        assertTrue(await(() -> !sheet.isShowing()));
        assertEquals("图片下载成功，请到相册查看", ShadowToast.getTextOfLatestToast());
    }
}
