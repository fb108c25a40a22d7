/*
 * One share-panel entry: a display name, an icon resource id, the target share platform and an int
 * share type. Values are set once in the constructor and have no setters.
 */
package com.ixneria.task.sdk.entity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板的一项：名称、图标、平台；shareType 为 HzztSdkShareDialog.TYPE_COPY_URL 时复制链接
 */
public class ShareBean {
    private String shareName;
    /**
     * Android drawable resource id for the entry's icon.
     */
    private int shareDrawableId;
    private SHARE_MEDIA sharePlatform;
    /**
     * Selects the entry's action; compared against constants defined on the share dialog.
     */
    private int shareType;

    public ShareBean(String shareName, int shareDrawableId, SHARE_MEDIA sharePlatform, int shareType) {
        this.shareName = shareName;
        this.shareDrawableId = shareDrawableId;
        this.sharePlatform = sharePlatform;
        this.shareType = shareType;
    }

    public String getShareName() {
        return shareName;
    }

    public int getShareDrawableId() {
        return shareDrawableId;
    }

    public SHARE_MEDIA getSharePlatform() {
        return sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }
}
