/*
 * Builds, once when the class loads, the share-panel entries the share dialog uses. Each entry
 * pairs a label and an icon with a share platform and an action type.
 */
package com.ixneria.task.sdk.utils;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.ShareBean;
import com.ixneria.task.sdk.ui.widgets.HzztSdkShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板的渠道列表：微信、朋友圈、QQ、QQ空间、复制链接
 */
public class GenerateShareDataManager {

    /**
     * The static block below fills this list, and entries keep the order in which they are added.
     * The field is public and not final, so other code can replace or change it.
     */
    public static List<ShareBean> sShareBeanList = new ArrayList<>();

    static {
        sShareBeanList.add(new ShareBean("微信", R.drawable.share_wechat, SHARE_MEDIA.WEIXIN, HzztSdkShareDialog.TYPE_SHARE_LINK));
        sShareBeanList.add(new ShareBean("朋友圈", R.drawable.share_circle, SHARE_MEDIA.WEIXIN_CIRCLE, HzztSdkShareDialog.TYPE_SHARE_LINK));
        sShareBeanList.add(new ShareBean("QQ", R.drawable.share_qq, SHARE_MEDIA.QQ, HzztSdkShareDialog.TYPE_SHARE_LINK));
        sShareBeanList.add(new ShareBean("QQ空间", R.drawable.share_qzone, SHARE_MEDIA.QZONE, HzztSdkShareDialog.TYPE_SHARE_LINK));
        // The copy entry has a null platform and the copy-URL type instead of the link-share type,
        // so code reading these entries cannot assume a platform is set.
        sShareBeanList.add(new ShareBean("复制链接", R.drawable.share_copy, null, HzztSdkShareDialog.TYPE_COPY_URL));
    }
}
