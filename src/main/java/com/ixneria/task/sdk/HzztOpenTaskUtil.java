/*
 * Static helpers that open the task SDK's screens from a caller's Activity. openHome and openSign
 * start dedicated activities. The other four methods all start TaskWebViewActivity and differ only
 * in the relative page path they put under the "url" extra. Each method builds its Intent against
 * the given activity and starts it right away, so it must run where startActivity is allowed,
 * normally the main thread.
 */
package com.ixneria.task.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;

import java.lang.ref.WeakReference;

/**
 * Stateless and never instantiated by its own code; every entry point is static and takes the
 * launching Activity.
 */
public class HzztOpenTaskUtil {
    /**
     * 任务首页
     *
     * @param activity 发起跳转的界面
     */
    public static void openHome(Activity activity) {
        // get() returns the passed activity here, because the parameter keeps a strong reference
        // to it for the whole call. A null activity fails with a NullPointerException, at the
        // latest when startActivity is called on it.
        WeakReference<Activity> context = new WeakReference<>(activity);
        Intent intent = new Intent(context.get(), HzztMainActivity.class);
        context.get().startActivity(intent);

    }

    /**
     * 签到界面
     *
     * @param activity 发起跳转的界面
     */
    public static void openSign(Activity activity) {
        WeakReference<Activity> context = new WeakReference<>(activity);
        Intent intent = new Intent(context.get(), HzztSignActivity.class);
        context.get().startActivity(intent);
    }

    /**
     * 一元提现
     *
     * @param activity 发起跳转的界面
     */
    public static void oneMoneyWithdraw(Activity activity) {
        WeakReference<Activity> context = new WeakReference<>(activity);
        Intent intent = new Intent(context.get(), TaskWebViewActivity.class);
        // The value is a relative page path, not a full address, and the "url" key must match what
        // TaskWebViewActivity reads. Changing either string sends the user to a different page.
        intent.putExtra("url", "withdraw/oneMoneyWithdraw.html");
        context.get().startActivity(intent);
    }

    /**
     * 现金提现
     *
     * @param activity 发起跳转的界面
     */
    public static void withdraw(Activity activity) {
        WeakReference<Activity> context = new WeakReference<>(activity);
        Intent intent = new Intent(context.get(), TaskWebViewActivity.class);
        intent.putExtra("url", "withdraw/withdraw.html");
        context.get().startActivity(intent);
    }

    /**
     * 我的徒弟
     *
     * @param activity 发起跳转的界面
     */
    public static void apprentice(Activity activity) {
        // Same web-view route as the withdraw methods, with only the page path changed.
        WeakReference<Activity> context = new WeakReference<>(activity);
        Intent intent = new Intent(context.get(), TaskWebViewActivity.class);
        intent.putExtra("url", "apprentice/apprentice.html");
        context.get().startActivity(intent);
    }

    /**
     * 我的族群
     *
     * @param activity 发起跳转的界面
     */
    public static void makeGroup(Activity activity) {
        WeakReference<Activity> context = new WeakReference<>(activity);
        Intent intent = new Intent(context.get(), TaskWebViewActivity.class);
        intent.putExtra("url", "team/team.html");
        context.get().startActivity(intent);
    }


}
