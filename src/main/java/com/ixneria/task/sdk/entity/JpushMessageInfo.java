/*
 * Holds a push message's fields, including title, content, image path, target task, sense code and
 * URL, all as strings. Serializable, so it can be passed in an Intent or Bundle. Any field may be
 * null if the message lacks it.
 */
package com.ixneria.task.sdk.entity;

import java.io.Serializable;

/**
 * 推送消息（极光自定义消息的 JSON）；yw_sdk 为 "1" 时才是本 SDK 的消息
 */
public class JpushMessageInfo implements Serializable {
    /**
     * Compared as a string, so "1" matches but the number 1 sent as other text would not.
     */
    private String yw_sdk;
    private String messagePushId;
    private String title;
    private String content;
    private String imgPath;
    private String operater;
    private String taskId;
    private String senseCode;
    private String url;

    public String getYw_sdk() {
        return yw_sdk;
    }

    public String getMessagePushId() {
        return messagePushId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getOperater() {
        return operater;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSenseCode() {
        return senseCode;
    }

    public String getUrl() {
        return url;
    }
}
