/*
 * Drives a task detail screen: it loads a task from the server, builds list adapters whose rows
 * show each step as a link, QR code, text field or image slot, collects what the user types or
 * uploads, and submits it. getFastTaskInfo stores the task ids and clears the collected input, so
 * every reload (after claiming, submitting or when the countdown ends) starts from empty maps.
 * Typed text goes into mInputContent and uploaded image paths into upLoadImageParams, both keyed
 * by adapter position, and upLoadTask turns both maps into the submitted list. getAdapter must
 * run, and setTaskFastBean must be given the task, before rows bind or a picked image is handled,
 * since those paths read mRvAdapter and mTaskFastBean. A picked image flows from a click that
 * records mSelectPosition, through setIvSelectImagePath and a file upload, back into the row at
 * that position.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.YwResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.FileUtils;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.task.sdk.IView.earn.ITaskDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;
import com.ixneria.task.sdk.entity.earn.TaskDetailImage;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.FullScreenActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.PictureSelectUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TaskDetailPresenter extends HzztBasePresenter {

    /**
     * Receives the loaded task and the error callbacks from getFastTaskInfo and obtainFastTask.
     */
    private ITaskDetailView mDetailView;

    /**
     * Step list adapter created by getAdapter; upLoadTask and the select and upload paths all read
     * rows from it by position, so it is null until getAdapter runs.
     */
    private RVAdapter mRvAdapter;
    /**
     * Set by getFastTaskInfo and reused by every later reload and by upLoadTask.
     */
    private String taskFastId;
    /**
     * Stored with taskFastId so that obtainFastTask, upLoadTask and the timer reload with the same
     * value.
     */
    private String senseCode;
    /**
     * Set from outside through setTaskFastSubId and only sent by upLoadTask.
     */
    private String taskFastSubId;
    /**
     * At most one timer is kept: startCountTime cancels the previous one before creating another.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Outcome of the last obtainFastTask response; false until one succeeds, and set back to false
     * on a failing code or a failed request.
     */
    private boolean mObtainSuccess;
    /**
     * Adapter position of the row whose select button was last clicked; the picked file is stored
     * into that row and its upload result is keyed by it.
     */
    private int mSelectPosition;
    //保存用户输入的信息
    private Map<Integer, String> mInputContent = new HashMap<>();
    /**
     * Adapter position to the image path returned by upLoadFile; an entry is removed when the user
     * clears that row's image.
     */
    private Map<Integer, String> upLoadImageParams = new HashMap<>();
    /**
     * Task header set by setTaskFastBean; its member task type decides what each row allows, and
     * type 1 turns the link, QR, save and select actions into a message.
     */
    private TaskDetailBean.TaskFastBean mTaskFastBean;

    /**
     * While true the text watchers record nothing; it is set from outside through setIsScroll.
     */
    private boolean isScroll;
    public static final String TAG = "TaskDetailPresenter==";
    /**
     * Content Uri of the picked image, set just before handle29File reads it on a background
     * thread.
     */
    private Uri mContentUri;
    /**
     * Name of the picked file, reused as the name of the copy written by saveFastTaskImageBox.
     */
    private String mFileName;

    /**
     * The Context is cast to Activity when picking images, showing the full-screen view and
     * ticking the timer, so callers must pass an Activity.
     */
    public TaskDetailPresenter(Context mContext, ITaskDetailView detailView) {
        this.mContext = mContext;
        mDetailView = detailView;
    }

    //获取快速任务信息
    public void getFastTaskInfo(String taskFastId, String senseCode) {
        // The ids are kept because the claim, submit and countdown callbacks reload through this
        // method with them.
        this.taskFastId = taskFastId;
        this.senseCode = senseCode;
        Map<String, Object> params = new HashMap<>();
        params.put("taskFastId", taskFastId);
        params.put("senseCode", senseCode);
        //初始化
        clearSelectData();
        // Both maps were emptied just above, before the request is sent, so a reload drops any
        // unsent text or images even if the request then fails.
        CommonObserver<YwResultBean> fastInfoObserver = new CommonObserver<YwResultBean>() {
            @Override
            public void onSuccess(YwResultBean ywResultBean) {
                // Only code 0 carries task data; any other code goes to onRequestError with the
                // server message.
                if (ywResultBean.getCode() == 0) {
                    TaskDetailBean detailBean =
                            ywResultBean.getJavaBean(TaskDetailBean.class);
                    mDetailView.taskDetailInfo(detailBean);
                } else {
                    mDetailView.onRequestError(ywResultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                // Request failures go to onError, kept apart from onRequestError, which is used
                // for server codes.
                mDetailView.onError(msg);
            }
        };
        Observable<YwResultBean> observable =
                getYwService(EarnMoneyService.class).fastTaskInfo(params);
        ywExecute(observable, fastInfoObserver);
    }

    /**
     * Claims the task; a successful claim reloads the screen, which also clears collected input.
     */
    public void obtainFastTask(final String taskFastId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskFastId", taskFastId);
        CommonObserver<YwResultBean> obtainObserver = new CommonObserver<YwResultBean>() {
            @Override
            public void onSuccess(YwResultBean ywResultBean) {
                L.e(ywResultBean.toString());
                // Codes 0 and 300006 are handled alike: both show the server message, mark the
                // claim as successful and reload the task with the last senseCode.
                if (ywResultBean.getCode() == 0) {
                    showMessage(ywResultBean.getMsg());
                    getFastTaskInfo(taskFastId, senseCode);

                    mObtainSuccess = true;
                } else if (ywResultBean.getCode() == 300006) {
                    showMessage(ywResultBean.getMsg());

                    mObtainSuccess = true;
                    getFastTaskInfo(taskFastId, senseCode);
                } else {
                    mObtainSuccess = false;
                    mDetailView.onRequestError(ywResultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mDetailView.onError(msg);
                mObtainSuccess = false;
            }
        };
        Observable<YwResultBean> observable =
                getYwService(EarnMoneyService.class).obtainFastTask(params);
        ywExecute(observable, obtainObserver);
    }

    /**
     * Builds the submission from the two maps: each typed text becomes an entry with a null image
     * and each uploaded image an entry with null text, both tied to the step id of the adapter row
     * at that key. Example: text at position 1 and an image at position 3 give two entries, text
     * first. Requires getAdapter to have run.
     */
    public void upLoadTask() {
        List<TaskDetailImage> images = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("taskFastSubId", taskFastSubId);
        map.put("taskFastId", taskFastId);
        // Keys are adapter positions, so they must still match the rows in mRvAdapter; a field
        // cleared to empty is still sent, with empty content.
        for (Map.Entry<Integer, String> entry : mInputContent.entrySet()) {
            String content = entry.getValue();
            int key = entry.getKey();
            TaskDetailBean.TaskFastStepListBean item =
                    (TaskDetailBean.TaskFastStepListBean) mRvAdapter.getData(key);
            TaskDetailImage inputItem =
                    new TaskDetailImage(null, item.getTaskFastStepId(), content);
            images.add(inputItem);
        }
        // Image entries follow all text entries; order within each group follows HashMap
        // iteration, which is not guaranteed.
        for (Map.Entry<Integer, String> entry : upLoadImageParams.entrySet()) {
            String data = entry.getValue();
            int position = entry.getKey();
            TaskDetailBean.TaskFastStepListBean item =
                    (TaskDetailBean.TaskFastStepListBean) mRvAdapter.getData(position);
            TaskDetailImage image = new TaskDetailImage(data, item.getTaskFastStepId(), null);
            images.add(image);
        }
        map.put("list", images);
        L.e(TAG, "upLoadTask: " + JsonUtils.parseObj2Json(map));
        CommonObserver<YwResultBean> uploadObserver = new CommonObserver<YwResultBean>() {
            @Override
            public void onSuccess(YwResultBean ywResultBean) {
                super.onSuccess(ywResultBean);
                // On success the reload through getFastTaskInfo empties both maps, so the same
                // entries are not sent again.
                if (ywResultBean.getCode() == 0) {
                    showMessage("提交任务成功");
                    getFastTaskInfo(taskFastId, senseCode);
                } else {
                    showMessage(ywResultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                showMessage("提交任务失败");
            }
        };
        Observable<YwResultBean> observable =
                getYwService(EarnMoneyService.class).uploadTask(map);
        ywExecute(observable, uploadObserver);
    }

    /**
     * Returns a new, unstored adapter on each call; each row joins reward and unit directly and
     * adds a day suffix after the days count.
     */
    public RVAdapter getMoreDayAdapter() {
        return new RVAdapter<TaskDetailBean.TaskFastSubListBean>(R.layout.layout_item_task_detail_more) {
            @Override
            protected void convert(ViewHolder holder,
                                   TaskDetailBean.TaskFastSubListBean item, int position) {
                holder.setText(R.id.tv_money, item.getReward() + item.getUnit());
                holder.setText(R.id.tv_day, item.getDays() + "天");
            }
        };
    }

    /**
     * Replaces mRvAdapter on each call, so every position-based lookup in this class goes to the
     * adapter from the latest call.
     */
    public RVAdapter getAdapter(int layoutResId) {
        mRvAdapter = new RVAdapter<TaskDetailBean.TaskFastStepListBean>(layoutResId) {
            @Override
            protected void convert(ViewHolder holder,
                                   final TaskDetailBean.TaskFastStepListBean item, final int position) {
                FrameLayout uploadLayout = holder.getView(R.id.task_detail_upload);
                final ImageView sampleImage = holder.getView(R.id.iv_screen_sample);
                // Step numbers shown start at 1: position 0 shows 1.
                holder.setText(R.id.task_detail_order, String.valueOf(position + 1));
                holder.setText(R.id.task_detail_step, item.getStepDesc());
                TextView tvOpenLink = holder.getView(R.id.tv_open_link);
                RelativeLayout rlSelectImage = holder.getView(R.id.rl_select_image);
                ImageView ivSelectImage = holder.getView(R.id.iv_select_image);
                RelativeLayout rlQrCode = holder.getView(R.id.rl_scan_qrcode);
                ImageView ivQrCode = holder.getView(R.id.iv_qrcode);
                TextView tvSaveImage = holder.getView(R.id.tv_save_image);
                EditText etUploadText = holder.getView(R.id.et_upload_text);
                TextView tvUploadContent = holder.getView(R.id.tv_upload_text);
                FrameLayout flUploadText = holder.getView(R.id.fl_upload_text);
                ImageView ivImageSelect = holder.getView(R.id.iv_display_select_image);
                // Row kinds are chosen in order: a non-empty URL wins, then a QR code, then
                // isUploadText equal to 1, and everything else is an image row. Example: a step
                // with both a URL and a QR code only shows the open-link button.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    //打开链接
                    tvOpenLink.setVisibility(View.VISIBLE);
                    //是否显示图片
                    rlSelectImage.setVisibility(View.GONE);
                    //是否显示二维码
                    rlQrCode.setVisibility(View.GONE);
                    //是否显示文本输入
                    flUploadText.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(item.getQrcode())) {
                    //展示二维码
                    //是否显示图片
                    rlSelectImage.setVisibility(View.GONE);
                    //不展示打开链接
                    tvOpenLink.setVisibility(View.GONE);
                    //显示扫码
                    rlQrCode.setVisibility(View.VISIBLE);
                    //不显示文本输入
                    flUploadText.setVisibility(View.GONE);
                    // Type 1 shows a fixed drawable in place of the step's QR image.
                    if (mTaskFastBean.getMemberTaskFastType() == 1) {
                        // 领取预览图
                        ivQrCode.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_get_task));
                    } else {
                        Glide.with(sampleImage).load(item.getQrcode()).into(ivQrCode);
                    }
                } else if (1 == item.getIsUploadText()) {
                    //显示上传文本
                    //不展示图片
                    rlSelectImage.setVisibility(View.GONE);
                    //不展示打开链接
                    tvOpenLink.setVisibility(View.GONE);
                    //不显示扫码
                    rlQrCode.setVisibility(View.GONE);
                    //展示文本输入
                    flUploadText.setVisibility(View.VISIBLE);
                    // A recycled EditText still holds the watcher of the step it showed before; it
                    // goes first, so neither the setText below nor typing is stored under that step.
                    etUploadText.removeTextChangedListener((TextWatcher) etUploadText.getTag());
                    //类型2或4时可编辑，否则只显示文本
                    if (mTaskFastBean.getMemberTaskFastType() == 2 || mTaskFastBean.getMemberTaskFastType() == 4) {
                        tvUploadContent.setVisibility(View.GONE);
                        etUploadText.setVisibility(View.VISIBLE);
                        etUploadText.setText(item.getContent());
                    } else {
                        tvUploadContent.setText(item.getContent());
                        tvUploadContent.setVisibility(View.VISIBLE);
                        etUploadText.setVisibility(View.GONE);
                    }
                    // The watcher is attached after setText above, so this bind's own setText does
                    // not record into this position.
                    setInputTextListener(etUploadText, position);
                } else {
                    // Image rows hide both text views here, since a recycled holder may have shown
                    // them for a text row; itemImageStatus sets the remaining views.
                    tvUploadContent.setVisibility(View.GONE);
                    etUploadText.setVisibility(View.GONE);
                    itemImageStatus(item, uploadLayout, sampleImage, tvOpenLink,
                            rlSelectImage, ivSelectImage, rlQrCode, flUploadText, ivImageSelect, position);
                }
                // These listeners are set for every row kind, including views hidden in that row,
                // and each handler reads mTaskFastBean at click time rather than at bind time.
                setOnSelectImageListener(ivSelectImage, position);
                setOpenLinkListener(tvOpenLink, item.getUrl());

                zoomImage(ivQrCode, sampleImage, item);

                // The save button targets this step's QR code URL, not the sample image.
                saveImage(item.getQrcode(), tvSaveImage);
            }
        };
        return mRvAdapter;
    }

    /**
     * Sets up an image row: shows the select area, sizes the sample image by whether an upload is
     * required, and chooses between the camera button, the remove button and the chosen image from
     * imgPath and selectImagePath.
     */
    private void itemImageStatus(final TaskDetailBean.TaskFastStepListBean item, FrameLayout uploadLayout,
                                 ImageView sampleImage, TextView tvOpenLink, RelativeLayout rlSelectImage,
                                 ImageView ivSelectImage, RelativeLayout rlQrImage, FrameLayout flUploadText,
                                 ImageView ivImageSelect, int position) {
        //显示选择图片
        rlSelectImage.setVisibility(View.VISIBLE);
        //不显示打开链接
        tvOpenLink.setVisibility(View.GONE);
        //不显示扫描二维码
        rlQrImage.setVisibility(View.GONE);
        //不显示文本输入
        flUploadText.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sampleImage.getLayoutParams();
        // Steps that need no upload get a 200dp sample and no upload area; steps that do get a
        // 140dp sample and the upload area.
        if (item.getIsUploadImg() != 1) {
            //示例图片的宽度
            params.width = DensityUtil.dip2px(mContext, 200);
            sampleImage.setLayoutParams(params);
            //加载示例图片
            Glide.with(sampleImage).load(item.getExampleImgPath()).into(sampleImage);
            uploadLayout.setVisibility(View.GONE);
        } else {
            //需要上传图片 则显示上传区域
            //在对图片重新赋值的时候，需要调用此行代码 否则此参数不变 还是手动输入的参数
            params.width = DensityUtil.dip2px(mContext, 140);
            sampleImage.setLayoutParams(params);
            uploadLayout.setVisibility(View.VISIBLE);
            //加载示例图片
            Glide.with(sampleImage).load(item.getExampleImgPath()).into(sampleImage);
            // For type 4 the select button stays visible and acts as remove once imgPath is set; a
            // local selectImagePath is shown in preference to imgPath.
            if (mTaskFastBean.getMemberTaskFastType() == 4) {
                //显示选择按钮
                ivSelectImage.setVisibility(View.VISIBLE);
                //是否显示选中的图片
                if (TextUtils.isEmpty(item.getImgPath())) {
                    ivImageSelect.setVisibility(View.GONE);
                } else {
                    //选择展示的图片
                    ivImageSelect.setVisibility(View.VISIBLE);
                    ivSelectImage.setImageDrawable(
                            mContext.getResources().getDrawable(R.drawable.ic_close_image));
                    if (!TextUtils.isEmpty(item.getSelectImagePath())) {
                        Glide.with(ivImageSelect).load(item.getSelectImagePath())
                                .apply(RequestOptions.centerCropTransform())
                                .into(ivImageSelect);
                    } else {
                        Glide.with(ivImageSelect).load(item.getImgPath())
                                .apply(RequestOptions.centerCropTransform())
                                .into(ivImageSelect);
                    }
                }
            } else {
                // Other types: with neither path set the camera button shows alone. A local
                // selection without imgPath keeps the button as a remove control; once imgPath is
                // set the button is hidden, so that image cannot be cleared from this row.
                if (TextUtils.isEmpty(item.getSelectImagePath()) &&
                        TextUtils.isEmpty(item.getImgPath())) {
                    //照相机是否显示
                    ivSelectImage.setVisibility(View.VISIBLE);
                    //是否显示选中的图片
                    ivImageSelect.setVisibility(View.GONE);
                } else {
                    //是否显示选中的图片
                    ivImageSelect.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(item.getImgPath())) {
                        //照相机是否显示
                        ivSelectImage.setVisibility(View.VISIBLE);
                        ivSelectImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.drawable.ic_close_image));
                        //加载选中图片
                        Glide.with(ivImageSelect).load(item.getSelectImagePath())
                                .apply(RequestOptions.centerCropTransform())
                                .into(ivImageSelect);
                    } else {
                        //照相机是否显示
                        ivSelectImage.setVisibility(View.GONE);
                        //加载选中图片
                        Glide.with(ivImageSelect).load(item.getImgPath())
                                .apply(RequestOptions.centerCropTransform())
                                .into(ivImageSelect);
                    }
                }
            }
        }
    }

    /**
     * Saving is refused for type 1; otherwise Glide fetches the QR image and saveBitMap writes the
     * bitmap off the main thread.
     */
    private void saveImage(final String qrcode, TextView tvSaveImage) {
        tvSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskFastBean.getMemberTaskFastType() == 1) {
                    showMessage("请先抢占任务！");
                } else {
                    //保存图片到本地相册
                    Glide.with(mContext).load(qrcode).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Assumes Glide delivers a BitmapDrawable for this URL, since the
                            // bitmap is taken from it directly.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            saveBitMap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap
     */
    private void saveBitMap(final Bitmap bitmap) {
        // FileUtils.saveFile runs on an io thread and its boolean result is observed on the main
        // thread; only true shows the success toast, and false shows nothing.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(FileUtils.saveFile(mContext, bitmap));
            }
        })
                .subscribeOn(Schedulers.io())           //被观察者放到子线程
                .unsubscribeOn(Schedulers.io())         //取消订阅就在子线程
                .observeOn(AndroidSchedulers.mainThread()) //observeOn 以下操作就放于主线程了
                .subscribe(new CommonObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean saved) {
                        super.onNext(saved);
                        if (saved) {
                            ToastUtil.showLong(mContext, "图片下载成功，请到相册查看");
                        }
                    }
                });

    }

    /**
     * QR clicks open the full-screen view except for type 1; sample clicks open it for every type.
     */
    private void zoomImage(final ImageView ivQrCode, final ImageView sampleImage, final TaskDetailBean.TaskFastStepListBean item) {
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskFastBean.getMemberTaskFastType() != 1) {
                    //放大二维码
                    showFullDialog(item.getQrcode());
                } else {
                    showMessage("请先抢占任务！");
                }
            }
        });
        sampleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //放大示例图片
                showFullDialog(item.getExampleImgPath());
            }
        });
    }

    /**
     * Records every change of this field into mInputContent under the bound position, overwriting
     * earlier text for that position; clearing the field stores an empty string rather than
     * removing the key.
     */
    private void setInputTextListener(EditText etUploadText, final int position) {
        // Kept as the tag, so the next bind of this EditText can remove it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.e("1234===", "onTextChanged: position=" + position + "s=" + s);
                // While isScroll is set these changes leave mInputContent unchanged.
                if (isScroll) {
                    return;
                }
                mInputContent.put(position, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etUploadText.addTextChangedListener(watcher);
        etUploadText.setTag(watcher);
    }

    /**
     * Toggles whether the text watchers record input.
     */
    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * Link clicks are refused for type 1; otherwise the URL is opened with ACTION_VIEW.
     */
    private void setOpenLinkListener(TextView tvOpenLink, final String url) {
        tvOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskFastBean.getMemberTaskFastType() == 1) {
                    showMessage("请先抢占任务！");
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    //此action用于显示用户指定的数据，关联到Activity
                    intent.setAction(Intent.ACTION_VIEW);
                    // 在新的任务栈中启动
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 设置data并显式到相关联的Activity，根据data请求一个操作
                    intent.setData(uri);
                    // Starting only when resolveActivity finds a handler avoids
                    // ActivityNotFoundException when no app can open the URL; in that case the
                    // click does nothing.
                    if (mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any exception thrown above is only printed and the click is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Toggles a row between picking and removing an image. The position goes into mSelectPosition
     * first, because setIvSelectImagePath and upLoadFile later use it to find the row.
     */
    private void setOnSelectImageListener(final ImageView ivSelectImage, final int position) {
        ivSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录位置
                mSelectPosition = position;
                TaskDetailBean.TaskFastStepListBean item = (TaskDetailBean.TaskFastStepListBean) mRvAdapter.getData(position);
                if (mTaskFastBean.getMemberTaskFastType() == 4) {
                    // For type 4, an empty imgPath means nothing is chosen: it is set to a marker
                    // value so the row counts as having an image, and the picker opens. A
                    // non-empty imgPath is cleared along with its uploaded entry, and the row
                    // rebinds.
                    if (TextUtils.isEmpty(item.getImgPath())) {
                        item.setImgPath("temp");
                        PictureSelectUtils.selectPicture((Activity) mContext);
                    } else {
                        item.setImgPath("");
                        // The removed image is no longer submitted.
                        upLoadImageParams.remove(position);
                        ivSelectImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.drawable.ic_camera));
                        //刷新单条数据
                        mRvAdapter.notifyItemChanged(position);
                    }
                } else {
                    // Other types remove a local selection if there is one; otherwise they open
                    // the picker, except type 1, which only shows a message.
                    if (!TextUtils.isEmpty(item.getSelectImagePath())) {
                        //切換按钮为照相机
                        ivSelectImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.drawable.ic_camera));
                        item.setSelectImagePath("");
                        upLoadImageParams.remove(position);
                        //刷新单条数据
                        mRvAdapter.notifyItemChanged(position);
                    } else {
                        if (mTaskFastBean.getMemberTaskFastType() == 1) {
                            showMessage("请先抢占任务！");
                            return;
                        }
                        PictureSelectUtils.selectPicture((Activity) mContext);
                    }
                }
            }
        });
    }

    /**
     * 设置任务详情Bean
     *
     * @param taskFastBean
     */
    public void setTaskFastBean(TaskDetailBean.TaskFastBean taskFastBean) {
        // Must be set before rows bind or are clicked, because the binding and click code
        // dereferences it.
        mTaskFastBean = taskFastBean;
    }

    /**
     * Takes the picked file's path. The file name is kept first; a missing file is then ignored
     * without a message, and a file of 4 MiB or more is rejected with a toast, since integer
     * division turns 3.9 MiB into 3, which passes, while 4 MiB gives 4.
     */
    public void setIvSelectImagePath(String realPath) {
        File file = new File(realPath);
        mFileName = file.getName();
        if (!file.exists()) {
            return;
        }
        if (file.length() / 1048576 > 3) {
            ToastUtil.showCenterToast(mContext, "请选择截屏图片！");
            return;
        }
        // Only when both the app's targetSdkVersion and the device are at API 29 or above is the
        // image read through its content Uri and copied into app storage before upload; otherwise
        // the file at realPath is uploaded directly.
        if (HzztSdkHelper.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mContentUri = getImageContentUri(mContext, realPath);
            handle29File();
        } else {
            // The part is sent as form field file with image/jpg as its type and the picked file's
            // own name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            TaskDetailBean.TaskFastStepListBean item = (TaskDetailBean.TaskFastStepListBean) mRvAdapter.getData(mSelectPosition);
            // 记录选中图片的本地路径，用于显示选中的图片
            item.setSelectImagePath(file.getAbsolutePath());
            // 以表单的方式上传
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            upLoadFile(body);
        }
    }

    /**
     * 处理uri
     */
    private void handle29File() {
        // On an io thread it opens the content Uri, decodes it and writes a JPEG copy through
        // saveFastTaskImageBox; on the main thread that copy is then uploaded as in the direct
        // branch. A null Uri or stream emits nothing, so no upload starts, and exceptions are
        // printed and dropped.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                try {
                    if (mContentUri != null) {
                        InputStream inputStream = mContext.getContentResolver().openInputStream(mContentUri);
                        if (inputStream != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            emitter.onNext(saveFastTaskImageBox(mFileName, bitmap));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())           //被观察者放到子线程
                .unsubscribeOn(Schedulers.io())         //取消订阅就在子线程
                .observeOn(AndroidSchedulers.mainThread()) //observeOn 以下操作就放于主线程了
                .subscribe(new CommonObserver<File>() {
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                        // mSelectPosition is read when the copy is ready, not when the pick
                        // started.
                        TaskDetailBean.TaskFastStepListBean item = (TaskDetailBean.TaskFastStepListBean) mRvAdapter.getData(mSelectPosition);
                        // 记录选中图片的本地路径，用于显示选中的图片
                        item.setSelectImagePath(file.getAbsolutePath());
                        // 以表单的方式上传
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                        upLoadFile(body);
                    }
                });
    }

    /**
     * Uploads one image part. On code 0 the returned imgPath is stored under mSelectPosition as
     * read when the response arrives, and that row is refreshed; any other code or a failed
     * request shows a message and leaves the maps unchanged.
     */
    private void upLoadFile(MultipartBody.Part body) {
        CommonObserver<YwResultBean> uploadObserver = new CommonObserver<YwResultBean>() {
            @Override
            public void onSuccess(YwResultBean ywResultBean) {
                super.onSuccess(ywResultBean);
                if (ywResultBean.getCode() == 0) {
                    //上传成功
                    TaskDetailImage taskDetailImage = ywResultBean.getJavaBean(TaskDetailImage.class);
                    String imgPath = taskDetailImage.getImgPath();
                    //上传参数
                    upLoadImageParams.put(mSelectPosition, imgPath);
                    //刷新当前的item
                    if (mRvAdapter != null) {
                        mRvAdapter.notifyItemChanged(mSelectPosition);
                    }
                } else {
                    //上传失败
                    showMessage("上传图片失败！");
                }
                L.e(TAG, "onSuccess: " + ywResultBean.toString());
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                L.e(TAG, "onFail: " + msg);
                showMessage("上传图片失败！");
            }
        };

        Observable<YwResultBean> observable = getYwService(EarnMoneyService.class).uploadFile(body);
        ywExecute(observable, uploadObserver);
    }


    /**
     * 获取用户输入的集合
     *
     * @return
     */
    public Map<Integer, String> getInputContent() {
        // Returns the live map, not a copy, so changes made by the caller affect what upLoadTask
        // sends.
        return mInputContent;
    }

    /**
     * 获取已上传图片的参数，主要用于提交任务
     *
     * @return
     */
    public Map<Integer, String> getUpLoadImageParams() {
        // Also the live map: keys are adapter positions and values are paths returned by
        // upLoadFile.
        return upLoadImageParams;
    }

    /**
     * 清除用户的选择和输入
     */
    public void clearSelectData() {
        // Empties both maps in place, so maps returned earlier by the getters also appear cleared.
        if (mInputContent != null) {
            mInputContent.clear();
        }
        if (upLoadImageParams != null) {
            upLoadImageParams.clear();
        }
    }

    public void setTaskFastSubId(String taskFastSubId) {
        this.taskFastSubId = taskFastSubId;
    }

    /**
     * Restarts the countdown shown in tvTimeNum, ticking every 500ms, and reloads the task when it
     * ends. A previous timer is cancelled first even when the new duration is negative, in which
     * case no timer runs afterwards; a zero duration reloads at once.
     */
    public void startCountTime(long millisInFuture, final TextView tvTimeNum) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (millisInFuture < 0) {
            return;
        }
        mCountDownTimer = new CountDownTimer(millisInFuture, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                L.e("TaskDetailPresenter==", "onTick: " + millisUntilFinished);
                // Ticks that arrive while the Activity is finishing leave the view untouched.
                if (!(((Activity) mContext).isFinishing())) {
                    tvTimeNum.setText(formatLongToTimeStr(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                // 结束的时候刷新页面
                getFastTaskInfo(taskFastId, senseCode);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Stops the countdown without reloading, because onFinish is not called after cancel.
     */
    public void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    public boolean isObtainSuccess() {
        return mObtainSuccess;
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, dropping any part below a
     * second. Example: 3,725,999 gives 3725 seconds, then 62 minutes and 5 seconds, then 1 hour
     * and 2 minutes, so 01:02:05; hours are not capped, so 360,000,000 gives 100:00:00.
     */
    private String formatLongToTimeStr(Long millis) {
        long hour;
        long minute;
        long second;
        second = millis / 1000;
        minute = second / 60;     // 取整
        second = second % 60;     // 取余
        hour = minute / 60;
        minute = minute % 60;
        return (hour >= 0 && hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" +
                (minute >= 0 && minute < 10 ? "0" + minute : String.valueOf(minute)) + ":" +
                (second >= 0 && second < 10 ? "0" + second : String.valueOf(second));
    }

    /**
     * Opens the full-screen image view with the path under imagePath and replaces the transition
     * with a fade; mContext must be an Activity.
     */
    private void showFullDialog(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", imagePath);
        startActivity(FullScreenActivity.class, bundle);
        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                // Tags at positions 0 and 1 get their own backgrounds, and every later tag shares
                // a third.
                TextView tvTag = holder.getView(R.id.tv_tag);
                tvTag.setText(item);
                if (position == 0) {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }

    /**
     * 获取图片路径对应的content Uri，媒体库中没有时插入
     *
     * @param context
     * @param path
     * @return
     */
    public static Uri getImageContentUri(Context context, String path) {
        // Looks up the MediaStore row whose DATA column equals the path and builds a content Uri
        // from its _ID. With no match, an existing file is inserted as a new row and the Uri from
        // that insert is returned, while a missing file gives null.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The id is appended to the external images base Uri, so id 42 gives a Uri ending in
            // /42.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 保存快速任务图片到应用目录下
     *
     * @param fileName
     * @param bitmap
     * @return
     */
    private File saveFastTaskImageBox(String fileName, Bitmap bitmap) {
        // Writes the bitmap as a quality-100 JPEG into a fastTask folder under the app's external
        // Pictures directory, creating the folder if it is absent and replacing any file of the
        // same name. Returns null when the folder cannot be created or any exception occurs.
        try {
            File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File fastTaskDir = new File(externalFilesDir + "/fastTask");
            if (!fastTaskDir.exists()) {
                if (fastTaskDir.mkdir()) {
                    File file = new File(externalFilesDir + "/fastTask/" + fileName);
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    return file;
                } else {
                    return null;
                }
            }
            File file = new File(externalFilesDir + "/fastTask/" + fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
