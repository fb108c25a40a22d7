/*
 * Dialog that offers an app update described by a VersionBean, then downloads and installs the
 * APK. The bean arrives in the arguments under "dialog_fragment_intent_key". onActivityCreated
 * reads it and fills the views bound earlier in onViewCreated, and a type of 1 makes the update
 * forced. The update button asks for storage permission, hides the buttons and starts a
 * FileDownloader task whose callbacks drive the progress bar. On completion the APK goes to the
 * system installer, through a content URI on Android 7+ and after the unknown-sources grant on
 * Android 8+; on failure the buttons return so the user can retry.
 */
package com.ixneria.task.sdk.update;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.permission.OnPermission;
import com.ixneria.core.permission.XXPermissions;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.FileUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.update.entity.VersionBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

public class CheckVersionDialogFragment extends DialogFragment {

    /**
     * Toast text shown when storage permission is denied, since the APK cannot be saved without
     * it.
     */
    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";
    private VersionBean mVersionBean;
    private FrameLayout mFlProgress;
    private TextView mTvDownloadFinish;
    private RelativeLayout mRlOperate;
    private TextView mTvDownProgress;
    private ProgressBar mProgressBar;
    private TextView mContentTextView;
    private TextView mTitleTextView;
    private TextView mTvLeftGray;
    private TextView mTvRightRed;
    /**
     * True when the bean's type is 1; the left button and the back key then finish every activity
     * instead of only closing this dialog.
     */
    private boolean mIsForceUpdate;
    /**
     * Set while progress callbacks arrive and cleared on completion or error.
     */
    private boolean mIsDownloading;
    /**
     * Host captured in onAttach; used for permission requests, toasts, the download directory and
     * the content URI.
     */
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and applies the dialog theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        //点击空白处不消失
        getDialog().setCanceledOnTouchOutside(false);
        // Back is always consumed, so it never closes the dialog; in a forced update, or when no
        // version data was loaded, it also finishes every activity.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsForceUpdate || mVersionBean == null) {
                        ActivityUtils.finishAllActivity();
                        return true;
                    }
                    return true;
                }
                // Any other key falls through to default handling.
                return false;
            }
        });
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //获得手机的宽高
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        //dialog的宽度就是手机宽度的0.9
        p.height = (int) (dm.widthPixels * 0.8f);//高度
        // Both sizes derive from the screen width: on a screen 1080 px wide the window is 972 px
        // wide and 864 px tall.
        p.width = (int) (dm.widthPixels * 0.9f);//宽度
        dialogWindow.setAttributes(p);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the texts, the two buttons inside rl_operate, and the progress frame
        // bound in initView.
        return inflater.inflate(R.layout.layout_update_dialog_view, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here so they are ready when onActivityCreated fills them.
        initView(view);
    }

    private void initView(View view) {
        mContentTextView = view.findViewById(R.id.tv_update_content);
        mTitleTextView = view.findViewById(R.id.tv_update_title);
        mTvLeftGray = view.findViewById(R.id.tv_left_gray);
        mTvRightRed = view.findViewById(R.id.tv_right_red);

        mFlProgress = view.findViewById(R.id.fl_progressbar);
        mProgressBar = view.findViewById(R.id.pb_progressbar);
        mTvDownProgress = view.findViewById(R.id.tv_download_progress);
        mRlOperate = view.findViewById(R.id.rl_operate);
        mTvDownloadFinish = view.findViewById(R.id.tv_download_finish);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: newInstance must have been given a bundle holding the VersionBean under
        // this key, as UpdateManagerUtil does; otherwise getArguments returns null.
        mVersionBean = (VersionBean) getArguments().getSerializable("dialog_fragment_intent_key");
        initData();
    }

    private void initData() {
        mContentTextView.setText(mVersionBean.getDescription());
        String versionName = DeviceUtils.getAppVersionName(HzztSdkHelper.getInstance().getApplicationContext());
        // Shows the installed and offered versions, e.g. installed 1.2.0 and offered 1.3.0 give
        // V1.2.0-V1.3.0.
        mTitleTextView.setText("V" + versionName + "-V" + mVersionBean.getVersionName());
        // Type 1 is treated as a forced update; any other value lets the user dismiss the dialog.
        if (mVersionBean.getType() == 1) {
            mIsForceUpdate = true;
            mTvLeftGray.setText("退出应用");
        } else {
            mIsForceUpdate = false;
            mTvLeftGray.setText("暂不更新");
        }
        // Listeners are attached once the data is shown; the left button reads mIsForceUpdate at
        // click time.
        initListener();
    }

    private void initListener() {
        //左侧灰色
        mTvLeftGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsForceUpdate) {
                    ActivityUtils.finishAllActivity();
                } else {
                    dismiss();
                }
            }
        });

        mTvRightRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        // The finish button, shown after a completed download, reruns the whole permission,
        // download and install flow.
        mTvDownloadFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

    }

    /**
     * Arguments are set only for a non-null bundle; callers must pass the VersionBean bundle that
     * onActivityCreated reads.
     */
    public static CheckVersionDialogFragment newInstance(Bundle bundle) {
        CheckVersionDialogFragment fragment = new CheckVersionDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void checkPermission() {
        // Permission requests need a FragmentActivity host; with any other context the click does
        // nothing.
        if (mContext instanceof FragmentActivity) {
            XXPermissions.with((FragmentActivity) mContext)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The UI is switched only while the fragment is not being removed, but
                            // the download starts either way.
                            if (!isRemoving()) {
                                mRlOperate.setVisibility(View.GONE);
                                mFlProgress.setVisibility(View.VISIBLE);
                            }
                            downloadApk();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showLong(mContext, TIPS);
                        }
                    });
        }

    }

    private void downloadApk() {
        String downLoadApkPath;
        // The app-specific downloads directory is used only when the app targets Android 10+ and
        // the device also runs it; otherwise the shared path from FileUtils is used.
        if (HzztSdkHelper.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10 及以上使用 getExternalFilesDir 获取的应用专属目录
            File externalFileDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The external files directory is null when shared storage is unavailable; the method
            // then logs and returns without starting a download.
            if (externalFileDir == null) {
                L.e("123===", "123===externalFilesDir为null");
                return;
            }
            // The file name embeds the offered version, e.g. version 1.3.0 gives hzzt_1.3.0.apk;
            // the path is effectively final, so the listener can reuse it in completed.
            downLoadApkPath = externalFileDir.getPath() + File.separator + "hzzt_" + mVersionBean.getVersionName() + ".apk";
        } else {
            downLoadApkPath = FileUtils.HU_NIU_EARN_PATH + "hzzt_" + mVersionBean.getVersionName() + ".apk";
        }
        // Resets the label to 0% before the first progress callback arrives.
        mTvDownProgress.setText("更新中" + String.valueOf(0) + "%");
        FileDownloader.getImpl().create(mVersionBean.getDownloadUrl()).setPath(downLoadApkPath)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long currentOffset, long totalLength) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long currentOffset, long totalLength) {
                        if (!isRemoving()) {
                            mIsDownloading = true;
                            L.e("DialogFragment", "progress: " + currentOffset);
                            // Percent is round(offset / total × 100), e.g. 512 KB of 2048 KB gives
                            // 25; float math avoids integer division, which would yield 0 until
                            // the download is done.
                            int round = Math.round(currentOffset * 1.0f / totalLength * 100);
                            mProgressBar.setProgress(round);
                            mProgressBar.setMax(100);
                            mTvDownProgress.setText("更新中" + String.valueOf(round) + "%");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long currentOffset, long totalLength) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Shows the finish button so the install can be relaunched, then starts
                        // installing straight away.
                        mIsDownloading = false;
                        mTvDownloadFinish.setVisibility(View.VISIBLE);
                        mRlOperate.setVisibility(View.GONE);
                        mFlProgress.setVisibility(View.VISIBLE);
                        install(downLoadApkPath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // 下载失败：提示并回到按钮，可重新下载或退出
                        mIsDownloading = false;
                        ToastUtil.showLong(mContext, "下载失败，请重试");
                        mFlProgress.setVisibility(View.GONE);
                        mRlOperate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();

    }

    private void install(String downLoadApkPath) {
        // From Android 8 an APK install needs the unknown-sources grant; older versions install
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When the grant is missing it is requested through XXPermissions; the cast holds
            // because this path is reached only through checkPermission, which checked the host
            // type.
            if (mContext.getPackageManager().canRequestPackageInstalls()) {
                installApp(downLoadApkPath);
            } else {
                //请求安装未知应用来源的权限
                XXPermissions.with((FragmentActivity) mContext)
                        .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                installApp(downLoadApkPath);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.showLong(mContext, "安装权限被拒绝,安装失败");
                            }

                        });
            }
        } else {
            installApp(downLoadApkPath);
        }
    }

    /**
     * Opens the system installer for the APK at the given path; FLAG_ACTIVITY_NEW_TASK lets the
     * installer start in its own task.
     */
    public void installApp(String downLoadDir) {
        File downLoadFile = new File(downLoadDir);
        Intent mInstallIntent = new Intent();
        mInstallIntent.setAction(Intent.ACTION_VIEW);
        mInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI cannot be shared with another app, so a content URI is
            // built; the authority, package name plus ".versionProvider", must match the one the
            // provider is declared with.
            String authority = HzztSdkHelper.getInstance().getApplicationContext().getPackageName() + ".versionProvider";
            data = DownloadApkProvider.getUriForFile(mContext, authority, downLoadFile);
            // 给目标应用一个临时授权
            mInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7 the installer accepts a plain file URI.
            data = Uri.fromFile(downLoadFile);
        }
        mInstallIntent.setDataAndType(data, "application/vnd.android.package-archive");
        // Uses the fragment's startActivity, so the fragment must still be attached when the
        // download completes.
        startActivity(mInstallIntent);
    }
}
