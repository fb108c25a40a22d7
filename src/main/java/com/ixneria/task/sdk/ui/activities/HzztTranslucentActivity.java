/*
 * Turns an opened JPush notification into navigation: it reads a JpushMessageInfo extra, reports
 * the click to the server, starts the screen chosen by the message's operater, and finishes. It
 * registers with ActivityUtils so finishAllActivity can close it and removes itself on destroy. If
 * the extra is missing, it finishes at once with no report and no navigation.
 */
package com.ixneria.task.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.JpushMessageInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HzztTranslucentActivity extends AppCompatActivity {
    private JpushMessageInfo mJpushMessageInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the null check, so the removal in onDestroy also matches when the activity
        // finishes early.
        ActivityUtils.addActivity(this);
        mJpushMessageInfo = (JpushMessageInfo) getIntent().getSerializableExtra("jpush_message_info");
        if (mJpushMessageInfo == null) {
            finish();
            return;
        }
        // The click report is asynchronous, so navigation goes ahead without waiting for the
        // server.
        postClickId();
        jumpPushMessage();
    }

    private void jumpPushMessage() {
        // A switch on a String throws NullPointerException for null, so a missing operater takes
        // the default branch.
        String operater = mJpushMessageInfo.getOperater();
        Intent intent = new Intent();
        switch (operater == null ? "" : operater) {
            // The three task cases open the main screen with EventMainTab(tab 1, sub-index 0, 1 or
            // 2, type "1"), which HzztMainActivity.onNewIntent uses to select tab 1 and forward
            // the sub-index as an EventEarnTab.
            case "task_fast":
                intent.setClass(this, HzztMainActivity.class);
                intent.putExtra("eventMainTab", new EventMainTab(1, 0, "1"));
                break;
            case "task_game":
                intent.setClass(this, HzztMainActivity.class);
                intent.putExtra("eventMainTab", new EventMainTab(1, 1, "1"));
                break;
            case "task_gold":
                intent.setClass(this, HzztMainActivity.class);
                intent.putExtra("eventMainTab", new EventMainTab(1, 2, "1"));
                break;
            //快期参与详情
            case "task_fast_detail":
                //页面跳转
                intent.setClass(this, FastTaskDetailActivity.class);
                // Each detail screen gets the task id under its own key, "taskFastId" here and
                // "taskGameId" for games, plus senseCode.
                intent.putExtra("taskFastId", mJpushMessageInfo.getTaskId());
                intent.putExtra("senseCode", mJpushMessageInfo.getSenseCode());
                break;
            case "task_game_detail":
                intent.setClass(this, GameDetailActivity.class);
                intent.putExtra("taskGameId", mJpushMessageInfo.getTaskId());
                intent.putExtra("senseCode", mJpushMessageInfo.getSenseCode());
                break;
            case "web_url":
                //webview页面
                intent.setClass(this, TaskWebViewActivity.class);
                // Passes the message URL through as given, without checking it.
                intent.putExtra("url", mJpushMessageInfo.getUrl());
                break;
            default:
                // An unknown or missing operater opens the main screen with no eventMainTab extra,
                // so the current tab is kept.
                intent.setClass(this, HzztMainActivity.class);
                break;
        }
        // Finishing right after the start keeps this activity out of the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    /**
     * Reports the message's push id to the server; the response and any failure are only logged.
     */
    private void postClickId() {
        Map<String, Object> map = new HashMap<>();
        map.put("messagePushId", mJpushMessageInfo.getMessagePushId());
        HzztHttpClient.getInstance()
                .getService(MainHomeService.class)
                .pushClick(HttpPareUtil.getHttpParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean object) {
                        L.e("123main==", object.toString());
                    }

                    @Override
                    public void onFail(String msg) {
                        L.e("123main==", "fail:" + msg);
                    }
                });
    }

}
