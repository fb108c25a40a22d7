package com.ixneria.task.sdk.utils;

/**
 * BottomDialog 的点击监听（BottomDialog 只保存它，不回调任何方法）
 */
public interface OnBottomDialogClickListener {
}
