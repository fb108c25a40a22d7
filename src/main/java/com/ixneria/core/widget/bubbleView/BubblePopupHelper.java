/*
 * Wraps a BubbleLayout in a PopupWindow sized to its content.
 */
package com.ixneria.core.widget.bubbleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 用 BubbleLayout 生成弹出气泡；显示与关闭由调用方控制
 */
public class BubblePopupHelper {

    public static PopupWindow create(Context context, BubbleLayout bubbleLayout) {
        PopupWindow popupWindow = new PopupWindow(bubbleLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background means only the path drawn by BubbleLayout is visible, not a
        // window-coloured box around it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }
}
