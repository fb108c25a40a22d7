/*
 * Holds the logged-in user's app-side id.
 */
package com.ixneria.sdk.login.entity;

/**
 * 登录用户
 */
public class UserInfo {
    private String appUserId;

    public String getAppUserId() {
        return appUserId;
    }
}
