/*
 * Backs the game detail screen. It fetches the game's detail, a trial-play device account and a
 * list of recommended games, and hands each result or error to the view given at construction. It
 * also builds the two list adapters and a download listener that moves a progress bar and then
 * starts installing the APK. The remaining methods pick the download path and detect or launch
 * installed packages. gameInfo and gameDeviceInfo go through ywExecute and treat code 0 as
 * success, while recGameList goes through execute and checks the error flag.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.entity.YwResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.task.sdk.IView.earn.IGameDetailView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.DeviceInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：游戏详情页面
 */
public class GameDetailPresenter extends HzztBasePresenter {
    /**
     * Receives every success, server-error and transport-error callback from the three requests.
     */
    private IGameDetailView mGameDetailView;

    /**
     * The inherited mContext is used for adapters, paths, install and launching. install casts it
     * to Activity when the unknown-sources permission is missing.
     */
    public GameDetailPresenter(Context mContext, IGameDetailView mGameDetailView) {
        this.mContext = mContext;
        this.mGameDetailView = mGameDetailView;
    }

    /**
     * 游戏详情接口
     */
    public void gameInfo(String taskGameId, String dynamicKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskGameId", taskGameId);
        map.put("senseCode", dynamicKey);
        CommonObserver<YwResultBean> observer = new CommonObserver<YwResultBean>() {
            @Override
            public void onSuccess(YwResultBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    GameDetailBean detailBean = bean.getJavaBean(GameDetailBean.class);
                    mGameDetailView.gameDetailInfo(detailBean);
                } else {
                    mGameDetailView.onRequestError(bean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mGameDetailView.onError(msg);
            }
        };
        ywExecute(getYwService(EarnMoneyService.class).gameInfo(map), observer);
    }

    /**
     * 试玩获取设备信息
     *
     * @param taskGameId
     */
    public void gameDeviceInfo(String taskGameId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskGameId", taskGameId);
        CommonObserver<YwResultBean> observer = new CommonObserver<YwResultBean>() {
            @Override
            public void onSuccess(YwResultBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    AccountInfo accountInfo = bean.getJavaBean(AccountInfo.class);
                    mGameDetailView.gameDeviceInfo(accountInfo);
                } else {
                    mGameDetailView.getDeviceInfoFail(bean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mGameDetailView.onError(msg);
            }
        };
        ywExecute(getYwService(EarnMoneyService.class).gameDeviceInfo(map), observer);
    }

    /**
     * 推荐游戏
     */
    public void recGameList(String taskGameId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskGameId", taskGameId);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                super.onSuccess(bean);
                if (!bean.getError()) {
                    RecGameBean recGameBean = bean.getJavaBean(RecGameBean.class);
                    mGameDetailView.recGameList(recGameBean);
                } else {
                    mGameDetailView.onRequestError(bean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mGameDetailView.onError(msg);
            }
        };
        execute(getService(EarnMoneyService.class).recGameList(HttpPareUtil.getHttpParams(map)), observer);
    }


    /**
     * 设备信息适配器
     *
     * @return
     */
    public RVAdapter getAdapter() {
        return new RVAdapter<DeviceInfo>(R.layout.layout_item_device_info) {
            @Override
            protected void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                holder.setText(R.id.tv_name, deviceInfo.getName() + "：");
                holder.setText(R.id.tv_value, deviceInfo.getValue());
            }
        };
    }

    /**
     * 推荐游戏适配器
     *
     * @return
     */
    public RVAdapter getRecAdapter() {
        return new RVAdapter<RecGameBean.ListBean>(R.layout.layout_item_rec_game) {
            @Override
            protected void convert(ViewHolder holder, RecGameBean.ListBean listBean, int position) {
                ImageView imgView = (ImageView) holder.getView(R.id.iv_game_icon);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
                // Margins are set on every bind because views are recycled. The first item gets
                // 12dp left and 8dp right, the last gets 8dp and 12dp, and middle items get 6dp on
                // both sides. With a single item the position-0 branch wins.
                if (position == 0) {
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 12);
                    layoutParams.rightMargin = DensityUtil.dip2px(mContext, 8);
                } else if (position == getDataSize() - 1) {
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 8);
                    layoutParams.rightMargin = DensityUtil.dip2px(mContext, 12);
                } else {
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 6);
                    layoutParams.rightMargin = DensityUtil.dip2px(mContext, 6);
                }
                imgView.setLayoutParams(layoutParams);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).
                        load(listBean.getIconPath()).
                        apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                        apply(options).
                        into(imgView);
                holder.setText(R.id.tv_name, listBean.getName());
            }
        };
    }


    /**
     * 创建下载监听，更新进度条
     *
     * @param fileName
     * @param progressBar
     * @param tvProgress
     * @return
     */
    public FileDownloadListener createLis(String fileName, ProgressBar progressBar, TextView tvProgress) {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.e("tvProgress==", "pending: " + "soFarBytes=" + soFarBytes + ",totalBytes=" + totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.e("tvProgress==", "progress: " + "soFarBytes=" + soFarBytes + ",totalBytes=" + totalBytes);
                // The percentage is rounded from the byte ratio, so 512 of 2048 bytes gives 25,
                // which sets the bar (max 100) and the "25%" label.
                int percent = Math.round((soFarBytes * 1.0f / totalBytes) * 100);
                progressBar.setProgress(percent);//设置进度
                progressBar.setMax(100);//最大值
                tvProgress.setText(String.valueOf(percent) + "%");//显示数字
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // When the download finishes, the progress label turns into a red "开始任务" button,
                // and installation starts at once with the file path the download task reports.
                L.e("tvProgress==", "completed: " + "下载完成");
                tvProgress.setBackground(HzztSdkHelper.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.shape_rectangle_solid_red));
                tvProgress.setTextColor(HzztSdkHelper.getInstance().getApplicationContext().getResources().getColor(R.color.global_white_color));
                tvProgress.setText("开始任务");
                install(new File(task.getPath()));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };
    }

    /**
     * 获取下载路径
     *
     * @return
     */
    public String getDownLoadPath(String fileName) {
        String path = "";

        //Android 10（29）及以上
        if (HzztSdkHelper.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // A null folder means external storage is unavailable. This branch returns "" without
            // showing the toast.
            if (externalFilesDir == null) {
                L.e("123===" + "externalFilesDir为null");
                return "";
            } else {
                path = externalFilesDir.getPath();//安卓10  /storage/emulated/0/Android/data/包名/files/Download
            }
        } else {
            path = getDownPath();
        }
        // getDownPath returns "" when storage isn't mounted. The user then sees a centered toast
        // and the caller gets the empty path back.
        if (TextUtils.isEmpty(path)) {
            L.e("123===" + "请插入SD卡");
            ToastUtil.showCenterToast(mContext, "请插入SD卡");
            return path;
        }

        File f = new File(path);
        // mkdir creates only the last directory level, and its result is not checked.
        if (!f.exists()) {
            f.mkdir();
        }

        String name = fileName + ".apk";
        path = path + "/" + name;
        return path;
    }

    /**
     * 获取下载路径 6.0兼容，存储下载apk的路径
     *
     * @return
     */
    public static String getDownPath() {
        String path = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString() + "/ttyw";
        }
        return path;
    }

    /**
     * 安装app8.0/7.0
     *
     * @param file
     */
    public void install(File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
                Uri mUri = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, mUri);
                // The screen is started for result with request code 101. When the context is
                // GameDetailActivity, the APK path is also stored there for use after the user
                // returns.
                intent.putExtra("path", file.getPath());
                ((Activity) (mContext)).startActivityForResult(intent, 101);
                if (mContext instanceof GameDetailActivity) {
                    ((GameDetailActivity) mContext).setmStringApkPath(file.getPath());
                }
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7 the APK is shared through a FileProvider. Its authority is the
                // package name plus ".taskGameFileProvider", and read permission is granted on the
                // URI. Older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".taskGameFileProvider", file);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                mContext.startActivity(installIntent);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed. This covers a context that isn't an Activity
            // in the permission branch and a FileProvider authority that doesn't match.
            e.printStackTrace();
        }
    }


    /**
     * Returns silently when there is no context, the package name is empty, or the package isn't
     * installed. Otherwise it delegates to the two-argument overload.
     */
    public void startAnotherApp(String stringPckName) {
        try {
            if (mContext == null || TextUtils.isEmpty(stringPckName)) return;
            if (!isAPKinstall(mContext, stringPckName)) return;
            startAnotherApp(mContext, stringPckName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the package's launcher activity and starts it in a new task. If the package is
     * missing, getPackageInfo throws, and if the package has no launcher activity, next() on the
     * empty list throws. Both exceptions end up in the catch block.
     */
    public void startAnotherApp(Context context, String packName) {
        try {
            PackageManager pm = context.getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(packName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断app是否安装
     *
     * @param context
     * @param packName
     * @return
     */
    public boolean isAPKinstall(Context context, String packName) {
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : packageInfo) {
            if (packName.equalsIgnoreCase(info.packageName)) {
                hasInstalled = true;
                break;
            }
        }
        if (!hasInstalled) {
            PackageInfo check = null;
            try {
                check = pm.getPackageInfo(packName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            hasInstalled = check != null;
        }
        return hasInstalled;
    }


}
