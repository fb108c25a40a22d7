/*
 * Serializable holder for the version-check result, so it can travel in an Intent or Bundle. It
 * exposes getters only, with no setters or constructor arguments.
 */
package com.ixneria.task.sdk.update.entity;

import java.io.Serializable;

/**
 * 版本信息：isUpdate 1 有新版本，type 1 强制更新
 */
public class VersionBean implements Serializable {
    private int isUpdate;
    private int type;
    private String description;
    private String versionName;
    private String downloadUrl;

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
