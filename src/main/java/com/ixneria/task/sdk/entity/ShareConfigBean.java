/*
 * Holds share settings: two URL fields, an image path, a title and a description. Only shareUrl
 * has a setter, so it alone can be replaced after the object is built.
 */
package com.ixneria.task.sdk.entity;

/**
 * 分享配置
 */
public class ShareConfigBean {
    private String shareUrl;
    private String url;
    private String imgPath;
    private String title;
    private String description;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
