/*
 * Drives the invite tab of HzztMainActivity under Robolectric: Screens opens the activity, footer
 * button 3 selects the tab, and pager adapter item 3 supplies the fragment's HzztWebView. The test
 * checks the first address, which carries the SDK user id, and the "android" JavaScript bridge. It
 * then counts reload calls when the user leaves and returns to the tab, and again through the
 * error overlay's retry. setUp resets TestServer before each run and tearDown calls
 * Screens.closeAll, so no screen from one run carries into the next.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.ixneria.task.sdk.web.JsAndroidCallbackApi;
import com.syrovia.xmhard.TestServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The invite tab: its page, the bridge, reloads and the error overlay. */
@RunWith(RobolectricTestRunner.class)
public class HzztInviteFragmentTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void loadsTheInvitePageReloadsOnReturnAndRetriesAfterAnError() {
        HzztMainActivity activity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        ViewPager pager = activity.findViewById(R.id.main_view_page);
        ViewGroup footer = activity.findViewById(R.id.main_footer);
        // Footer child 3 and adapter item 3 both mean the invite tab, so if the tab order changes,
        // both indexes must change together.
        footer.getChildAt(3).performClick();
        View root = ((TabPagerAdapter) pager.getAdapter()).getItem(3).getView();
        HzztWebView web = root.findViewById(R.id.webview);
        // Assertions go through the Robolectric shadow of the platform WebView that getView
        // returns. The shadow records the last loaded URL, the registered JavaScript interfaces
        // and the number of reload calls.
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        assertEquals("https://minapp.taskhost.example/wzpage/apprentice/apprentice.html?appid=10010&uid="
                + HzztSdkHelper.getInstance().getUId() + "&sdkVerCode=23", page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("android") instanceof JsAndroidCallbackApi);

        // The count is taken as a baseline rather than assumed to be zero, because opening the tab
        // may already have reloaded. Going to tab 0 and back must add exactly one reload.
        int reloads = page.getReloadInvocations();
        footer.getChildAt(0).performClick();
        footer.getChildAt(3).performClick();
        assertEquals(reloads + 1, page.getReloadInvocations());

        // The client receives the failure directly: a request built by TestUi.request for the
        // current URL, together with a name-not-resolved error. This is what brings up the
        // fragment's reload overlay.
        web.getWebViewClient().onReceivedError(web, TestUi.request(true, page.getLastLoadedUrl()), TestUi.nameNotResolved());
        View retry = root.findViewById(com.ixneria.core.R.id.fl_reload);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Tapping the overlay triggers a second reload, so the count reaches the baseline plus
        // two.
        retry.performClick();
        assertEquals(reloads + 2, page.getReloadInvocations());
        // The overlay stays up until a page load finishes.
        web.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
