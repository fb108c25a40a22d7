/*
 * Turns a custom push broadcast into a system notification. onReceive keeps the context and
 * handles the "cn.jpush.android.intent.MESSAGE_RECEIVED" action by parsing the
 * "cn.jpush.android.EXTRA" JSON into a JpushMessageInfo, which it stores on the instance. When
 * that message's yw_sdk value is "1", showNotice downloads the message image on an IO thread, and
 * showNotification then posts the notification on the main thread; tapping it opens
 * HzztTranslucentActivity. Every other action, and every message without that flag, goes to
 * onMessageReceive, which does nothing here and is the hook for subclasses, since onReceive is
 * final.
 */
package com.ixneria.task.sdk.ui.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.JpushMessageInfo;
import com.ixneria.task.sdk.ui.activities.HzztTranslucentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 自定义接收器
 *
 */

public class HzztMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "push==";
    /**
     * Both fields are written in onReceive and read later by showNotification after the
     * asynchronous image download, so they hold whatever the most recent broadcast set.
     */
    private Context mContext;
    private JpushMessageInfo mJpushMessageInfo;

    @Override
    public final void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        // A broadcast with no extras is dropped entirely, and not even onMessageReceive is called.
        if (bundle == null) return;
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String news = bundle.getString("cn.jpush.android.EXTRA");
            mJpushMessageInfo = JsonUtils.parseJson2Obj(news, JpushMessageInfo.class);
            L.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + news);
            // TextUtils.equals treats a null yw_sdk as unequal, so a message without the flag
            // takes the onMessageReceive path.
            if (null != mJpushMessageInfo && TextUtils.equals("1", mJpushMessageInfo.getYw_sdk())) {
                showNotice();
            } else {
                onMessageReceive(context, intent);
            }
        } else {
            onMessageReceive(context, intent);
        }
    }

    //===================================以下为自定义方法===================================

    public void showNotice() {
        if (mJpushMessageInfo == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // submit().get() blocks until Glide finishes the download, which is why this work
                // is subscribed on Schedulers.io().
                FutureTarget<File> submit = Glide.with(HzztSdkHelper.getInstance().getApplicationContext()).download(mJpushMessageInfo.getImgPath()).submit();
                File file = submit.get();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        // On success the downloaded image becomes the large icon. On failure the
                        // notification is still posted, and showNotification puts the launcher
                        // icon in its place.
                        showNotification(bitmap);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        super.onFail(failMsg);
                        showNotification(null);
                    }
                });
    }

    private void showNotification(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(HzztSdkHelper.getInstance().getApplicationContext().getResources(), R.drawable.launcher_icon);
        }
        Intent pushIntent = new Intent(mContext, HzztTranslucentActivity.class);
        // The whole message object travels with the tap intent, and its push id goes separately
        // under "messageId".
        pushIntent.putExtra("jpush_message_info", mJpushMessageInfo);
        pushIntent.putExtra("messageId", mJpushMessageInfo.getMessagePushId());
        // The request code is between 0 and 99. FLAG_UPDATE_CURRENT puts this message's extras into
        // a PendingIntent whose code matches an existing one, so the tap opens this message.
        int requestCode = (int) (Math.random() * 100);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, requestCode, pushIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        // Android O and later require a channel. Creating one with the same id "0" for every
        // message does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "0";
            String channelDescription = "jpush";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, channelDescription, importance);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(mContext, id);
        } else {
            builder = new NotificationCompat.Builder(mContext);
        }

        // The notification id is always 0, so each new message replaces the one still on screen
        // instead of stacking. setAutoCancel removes it once it is tapped.
        manager.notify(0, builder.setSmallIcon(R.drawable.launcher_icon)
                .setContentTitle(mJpushMessageInfo.getTitle())
                .setContentText(mJpushMessageInfo.getContent())
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setLargeIcon(bitmap)
                .setAutoCancel(true).build());

    }

    //===================================以上为自定义方法===================================

    /**
     * 接收到推送下来的通知
     */
    public void onMessageReceive(Context context, Intent intent) {
    }

}
