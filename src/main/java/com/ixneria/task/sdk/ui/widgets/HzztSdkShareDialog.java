/*
 * Implements a bottom share sheet: share targets appear in a four-column grid, and a tap closes
 * the sheet and then either copies a URL to the clipboard or shares text, an image or a web link
 * through the social share library. Callers configure it with chained setters. setText or
 * setImageUrl set the content and mode, generateShareData fills the grid from
 * GenerateShareDataManager.sShareBeanList, and setShareLink fetches link config asynchronously.
 * Taps do nothing until that config arrives. After a successful share, the chosen channel is
 * reported to the server.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hz.sdk.core.api.HZUMShare;
import com.hz.sdk.core.common.net.HttpCallBack;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.ShareBean;
import com.ixneria.task.sdk.entity.ShareConfigBean;
import com.ixneria.task.sdk.http.HzztShareService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.GenerateShareDataManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzztSdkShareDialog extends Dialog {

    /**
     * Values for mShareType. TYPE_COPY_URL is instead matched against the tapped ShareBean's own
     * type, so copying is chosen per grid item, not per dialog.
     */
    public static final int TYPE_SHARE_TEXT = 1;
    public static final int TYPE_SHARE_IMAGE = 2;
    public static final int TYPE_SHARE_LINK = 3;
    public static final int TYPE_COPY_URL = 4;


    private Context mContext;

    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private TextView mTvCancelShare;
    private View mContentView;

    private int mShareType = TYPE_SHARE_TEXT;
    /**
     * Set only by the setShareLink callback. While it is null, share ignores every tap.
     */
    private ShareConfigBean mShareConfigBean;
    private String mShareContent;
    private String mShareLinkUrl;
    private String mShareLinkThumbUrl;
    private String mShareLinkTitle;
    private String mShareLinkContent;
    private String mShareImageUrl;//支持url&本地
    /**
     * Stays null when the context is not an Activity. In that case share returns before any
     * platform share, including link shares; only copying still works.
     */
    private ShareAction mShareAction;

    public HzztSdkShareDialog(@NonNull Context context) {
        super(context, R.style.Dialog_style);
        mContext = context;

        if (mContext instanceof Activity) {
            mShareAction = new ShareAction((Activity) mContext);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = View.inflate(mContext, R.layout.layout_hzzt_share_dialog, null);
        setContentView(mContentView);
    }

    /**
     * onCreate routes through here, so the window setup, view lookup and listeners are applied
     * whenever content is set. The view must contain recycle_view and tv_cancel_share.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // With back and outside touches disabled, the sheet closes only through the cancel text,
        // an item tap or a share callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        initView();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // The position indexes the static list rather than the adapter's copy. Both match
                // only if the list has not changed since generateShareData.
                ShareBean shareBean = GenerateShareDataManager.sShareBeanList.get(position);
                if (isShowing()) {
                    // The sheet closes before sharing starts. The listener callbacks check
                    // isShowing, so they do not dismiss it a second time.
                    dismiss();
                }
                share(shareBean);
            }
        });
        mTvCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(ShareBean shareBean) {
        // Until setShareLink's request returns config, every tap is dropped, even in text or image
        // mode.
        if (mShareConfigBean == null) {
            return;
        }

        // Copy targets bypass the share library and mShareType entirely. They put the config's url
        // field on the clipboard.
        if (shareBean.getShareType() == TYPE_COPY_URL) {
            String shareUrl = "";
            if (TextUtils.isEmpty(mShareConfigBean.getUrl())) {
                shareUrl = mShareConfigBean.getShareUrl();
            }
            setClipboard(mShareConfigBean.getUrl());
            return;
        }

        if (mShareAction == null) {
            return;
        }
        // mShareType is set by whichever of setText, setImageUrl or the setShareLink callback ran
        // last. For example, if setText is called and the config arrives afterwards, the mode
        // becomes TYPE_SHARE_LINK. Any other value leaves the tap with no effect.
        switch (mShareType) {
            case TYPE_SHARE_TEXT://文本
                shareText(shareBean);
                break;
            case TYPE_SHARE_IMAGE://图片
                shareImage(shareBean);
                break;
            case TYPE_SHARE_LINK://链接
                shareLink(shareBean);
                break;
            default:
                break;
        }

    }

    /**
     * 分享图片
     */
    private void shareImage(ShareBean shareBean) {
        // Reuses the single ShareAction built in the constructor. The image source is resolved by
        // getImageThumb.
        mShareAction.
                withMedia(getImageThumb(mShareImageUrl))
                .setPlatform(shareBean.getSharePlatform())
                .setCallback(mUMShareListener)
                .share();
    }

    /**
     * 分享文字
     */
    private void shareText(ShareBean shareBean) {
        mShareAction
                .withText(mShareContent)
                .setPlatform(shareBean.getSharePlatform())
                .setCallback(mUMShareListener)//回调监听器
                .share();
    }

    /**
     * Shared by all three share paths. Only onResult triggers the server report.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            //分享成功后回调
            uploadReport(shareMedia.getName());
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败后回调
            L.e("123==", "onError: " + t.getMessage());
            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //取消分享后回调
            if (isShowing()) {
                dismiss();
            }
            ToastUtil.showLong(HzztSdkHelper.getInstance().getApplicationContext(), "取消分享");
        }
    };

    /**
     * 分享链接
     */
    private void shareLink(ShareBean shareBean) {
        // The link fields come from the setShareLink callback, so they are set whenever share lets
        // a tap reach here.
        UMWeb web = new UMWeb(mShareLinkUrl);
        web.setTitle(mShareLinkTitle);//标题
        web.setThumb(getImageThumb(mShareLinkThumbUrl));  //缩略图
        web.setDescription(mShareLinkContent);//描述
        // The cast cannot fail here: share only gets this far when mShareAction exists, and that
        // requires an Activity context.
        new ShareAction((Activity) mContext)
                .setPlatform(shareBean.getSharePlatform())
                .setCallback(mUMShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Falls back to the launcher icon when the path is empty, is an absolute path to a missing
     * file, or has no recognised prefix. For example, "/x.png" uses the file if it exists, and a
     * string beginning "https" loads remotely because it starts with "http".
     */
    private UMImage getImageThumb(String shareImageUrl) {

        if (TextUtils.isEmpty(shareImageUrl)) {
            return new UMImage(mContext, R.drawable.launcher_icon);
        }

        if (shareImageUrl.startsWith("/")) {
            File file = new File(shareImageUrl);
            if (file.exists()) {
                return new UMImage(mContext, file);
            }
            return new UMImage(mContext, R.drawable.launcher_icon);
        }

        if (shareImageUrl.startsWith("http")) {
            return new UMImage(mContext, shareImageUrl);
        }

        return new UMImage(mContext, R.drawable.launcher_icon);

    }

    private void initView() {
        mRecyclerView = mContentView.findViewById(R.id.recycle_view);
        mTvCancelShare = mContentView.findViewById(R.id.tv_cancel_share);

        // Binds each ShareBean's icon and name into one grid cell.
        mAdapter = new RVAdapter<ShareBean>(R.layout.item_share_dialog_layout) {
            @Override
            protected void convert(ViewHolder holder, ShareBean shareBean, int position) {
                holder.setImage(R.id.iv_share_icon, shareBean.getShareDrawableId());
                holder.setText(R.id.tv_share_name, shareBean.getShareName());
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Works only after onCreate has built the adapter, that is after the dialog is created or
     * shown. Before that, it silently does nothing.
     */
    public HzztSdkShareDialog generateShareData() {
        if (mAdapter != null) {
            List<ShareBean> shareBeanList = GenerateShareDataManager.sShareBeanList;
            mAdapter.replaceAll(shareBeanList);
        }
        return this;
    }

    /**
     * The type is stored as given. Passing TYPE_SHARE_LINK here, for example, shares the link
     * fields instead of this text.
     */
    public HzztSdkShareDialog setText(String shareContent, int type) {
        mShareContent = shareContent;
        mShareType = type;
        return this;
    }

    /**
     * 通过图片地址分享,url&本地
     *
     * @param type
     * @return
     */
    public HzztSdkShareDialog setImageUrl(String imgUrl, int type) {
        this.mShareImageUrl = imgUrl;
        this.mShareType = type;
        return this;
    }

    /**
     * Returns at once. The link fields and TYPE_SHARE_LINK are filled in later, only if the
     * response is non-empty and parses.
     */
    public HzztSdkShareDialog setShareLink() {
        HZUMShare.getShareInfo(new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                mShareConfigBean = JsonUtils.parseJson2Obj(msg, ShareConfigBean.class);
                if (mShareConfigBean == null) {
                    return;
                }
                // Copies url into shareUrl, so copy targets and link shares use the same address.
                mShareConfigBean.setShareUrl(mShareConfigBean.getUrl());
                mShareType = TYPE_SHARE_LINK;
                mShareLinkUrl = mShareConfigBean.getShareUrl();
                mShareLinkThumbUrl = mShareConfigBean.getImgPath();
                mShareLinkTitle = mShareConfigBean.getTitle();
                mShareLinkContent = mShareConfigBean.getDescription();
            }
        });


        return this;
    }

    /**
     * The request runs on an IO thread and its result arrives on the main thread. Success is only
     * logged, and failure goes to CommonObserver's default handling.
     */
    private void uploadReport(String shareMedia) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("shareChannel", shareMedia);
        L.e("123==", JsonUtils.parseObj2Json(paramsMap));
        HzztHttpClient.getInstance()
                .getService(HzztShareService.class)
                .uploadReport(HttpPareUtil.getHttpParams(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        L.e("123==", "onSuccess: " + resultBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                    }
                });
    }

    /**
     * The clipboard gets a plain-text clip labelled "Label".
     */
    public void setClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(clipData);
    }
}
