/*
 * Opens HzztSdkShareDialog on a plain FragmentActivity and prepares it the way the web bridge's
 * shareNative does. It checks two of the five channels: the first channel closes the sheet and
 * reports the share, and the last copies the share link. open() has to run again for the second
 * check, because the first click dismisses the dialog.
 */
package com.ixneria.task.sdk.ui.widgets;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.TestUi;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The share sheet as the web bridge's shareNative opens it. */
@RunWith(RobolectricTestRunner.class)
public class HzztSdkShareDialogTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void linkShareIsReportedAndCopyPutsTheLinkOnTheClipboard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        HzztSdkShareDialog dialog = open(activity);
        RecyclerView grid = dialog.findViewById(R.id.recycle_view);
        // The grid holds five channels. Index 0 is the first messaging share and index 4 is
        // copy-link, as the inline labels show.
        assertEquals(5, grid.getAdapter().getItemCount());
        TestUi.clickItem(grid, 0); // 微信
        assertFalse(dialog.isShowing());
        // The share channel is reported to the server in the background, so the test waits for
        // TestServer to log it.
        assertTrue(await(() -> TestUi.reported("shareChannel")));

        dialog = open(activity);
        TestUi.clickItem(dialog.findViewById(R.id.recycle_view), 4); // 复制链接
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy-link puts the link produced by setShareLink on the clipboard, as a single
        // plain-text item.
        assertEquals("https://service.example/wzpage/share/share.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static HzztSdkShareDialog open(FragmentActivity activity) {
        HzztSdkShareDialog dialog = new HzztSdkShareDialog(activity);
        dialog.show();
        // Share data is generated only after show(), so the dialog's views already exist when the
        // link is set.
        dialog.generateShareData().setShareLink();
        // Runs the work the dialog posted to the main looper, so the grid is populated before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
