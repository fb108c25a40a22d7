package com.ixneria.task.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Small helpers shared by the task screens' tests. */
public final class TestUi {
    private TestUi() {
    }

    /** Shows the fragment in a plain activity, as a host screen would. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lets the list lay out its rows, then taps the row at that position. */
    public static void clickItem(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The dialog on screen that holds a view with this id, or null. */
    public static Dialog shownDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** BindWechatUtil signs in only when WeChat is installed. */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** A web view's request for the URL; mainFrame tells the page itself from a part of it. */
    public static WebResourceRequest request(boolean mainFrame, String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(TestUi.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? method.getName().equals("isForMainFrame") && mainFrame
                        : method.getReturnType() == Uri.class ? Uri.parse(url) : null);
    }

    /** The error a web view reports for an address whose host is not found. */
    public static WebResourceError nameNotResolved() {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    /** Whether the stand-in server recorded a report (share, push click) containing the text. */
    public static boolean reported(String text) {
        synchronized (StubServer.class) {
            List<?> reports = (List<?>) ServerUser.get("reports");
            for (Object report : reports == null ? Collections.emptyList() : reports) {
                if (report.toString().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
