/*
 * Bottom sheet dialog that offers to save an image, open a link, or cancel. onCreate inflates the
 * layout and passes it to the overridden setContentView, which anchors the window full-width at
 * the bottom and then binds the views and their click handlers. Those views therefore exist only
 * once the dialog has been shown. setImageUrl and setDialogUrl just store strings that are read at
 * click time, but setDialogType touches views directly and so needs the dialog to have been
 * created first. Saving loads the image through Glide, writes it on an IO thread, and closes the
 * dialog only when the write reports success.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.FileUtils;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.utils.OnBottomDialogClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BottomDialog extends Dialog {
    private Context mContext;
    private TextView mTvSaveImage;
    private TextView mTvOpenUrl;
    private View mSeparatorLine;
    private TextView mTvCancel;
    private View mContentView;
    private OnBottomDialogClickListener mListener;
    /**
     * 有底部url点击按钮
     */
    public static final int BUTTON_TYPE_URL = 1;
    /**
     * 只有图片保存
     */
    public static final int BUTTON_TYPE_NORMAL = 2;
    /**
     * Target of the open-link button. If it is null or empty, that button shows a failure toast
     * instead.
     */
    private String mUrl;
    /**
     * Address that Glide loads when the save button is tapped.
     */
    private String mImageUrl;

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.Dialog_style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = View.inflate(mContext, R.layout.bottom_dialog_layout, null);
        setContentView(mContentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setCancelable(false);
        // A tap outside the dialog window dismisses it.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width with WRAP_CONTENT height makes the window span the screen while
            // growing only as tall as its buttons.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        // Views must be bound before the listeners are attached, because initListener dereferences
        // them.
        initView();
        initListener();

    }

    private void initListener() {
        // Tapping save leaves the dialog open; it is closed only from saveBitMap after a
        // successful write.
        mTvSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide is asked for a bitmap, so an animated image is saved as its first frame.
                Glide.with(mContext)
                        .asBitmap()
                        .load(mImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                saveBitMap(bitmap);
                            }
                        });
            }
        });

        mTvOpenUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed after either outcome, whether the web page opened or the
                // toast appeared.
                if (!TextUtils.isEmpty(mUrl)) {
                    Intent webIntent = new Intent(mContext, TaskWebViewActivity.class);
                    webIntent.putExtra("url", mUrl);
                    mContext.startActivity(webIntent);
                } else {
                    ToastUtil.showLong(mContext, "打开失败");
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private void saveBitMap(final Bitmap bitmap) {
        // The file write runs on an IO thread, and its boolean result comes back on the main
        // thread for the toast and the dismissal.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean isSuccess = FileUtils.saveFile(mContext, bitmap);
                emitter.onNext(isSuccess);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean object) {
                        super.onNext(object);
                        // A false result shows nothing and keeps the dialog open, so the user can
                        // retry or cancel.
                        if (object) {
                            ToastUtil.showLong(mContext, "图片下载成功，请到相册查看");
                            dismissDialog();
                        }
                    }
                });
    }

    private void initView() {
        mTvSaveImage = mContentView.findViewById(R.id.tv_save_image);
        mTvOpenUrl = mContentView.findViewById(R.id.tv_open_url);
        mSeparatorLine = mContentView.findViewById(R.id.separator_line);
        mTvCancel = mContentView.findViewById(R.id.tv_cancel);
    }

    public void setDialogType(int buttonType) {
        // Any value other than BUTTON_TYPE_URL hides the link row and its separator. For example,
        // BUTTON_TYPE_NORMAL (2) and 0 both leave only save and cancel.
        if (buttonType == BUTTON_TYPE_URL) {
            mSeparatorLine.setVisibility(View.VISIBLE);
            mTvOpenUrl.setVisibility(View.VISIBLE);
        } else {
            mSeparatorLine.setVisibility(View.GONE);
            mTvOpenUrl.setVisibility(View.GONE);
        }
    }

    public void setDialogUrl(String url) {
        this.mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setOnBottomDialogClickListener(OnBottomDialogClickListener listener) {
        this.mListener = listener;
    }

    public void showDialog() {
        // The isShowing guards make repeated showDialog or dismissDialog calls do nothing.
        if (!this.isShowing()) {
            this.show();
        }
    }

    public void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
