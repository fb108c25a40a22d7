package com.ixneria.core.permission;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermission {
    /**
     * @param granted 已授予的权限
     * @param all     是否全部授予
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * @param denied 被拒绝的权限
     * @param quick  是否被永久拒绝（不再询问）
     */
    void noPermission(List<String> denied, boolean quick);
}
