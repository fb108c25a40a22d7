/*
 * Dialog whose window size is worked out from the screen width. Setting a View as content applies
 * a width of 90% of the screen with wrap-content height. The setAttribute overloads or
 * setBottomAttribute can resize the window again afterwards, and setBottomAttribute also docks it
 * to the bottom edge.
 */
package com.ixneria.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixneria.core.R;

/**
 * description: 自定义dialog
 */

public class HzztCustomDialog extends Dialog {

    private Context context;

    public HzztCustomDialog(Context context) {
        // Uses the Dialog_style theme unless the other constructor is given a theme.
        super(context, R.style.Dialog_style);
        this.context = context;
    }

    public HzztCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this View overload goes through setAttribute; setContentView with a layout ID does not
     * apply the 90% width.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setAttribute();
    }

    private void setAttribute() {
        //默认占90%屏幕宽度
        setAttribute(0.9);
    }

    public void setAttribute(double ratio) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //获取屏幕的宽度
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Width in pixels, e.g. a 1080 px wide screen at 0.9 gives 972.
        lp.width = (int) (dm.widthPixels * ratio); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Changes to lp take effect on the window only once they are passed back through
        // setAttributes.
        dialogWindow.setAttributes(lp);
    }

    public void setAttribute(double ratioW, double ratioH) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //获取屏幕的宽度
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * ratioW); // 宽度
        lp.height = (int) (dm.widthPixels * ratioH); // 高度
        dialogWindow.setAttributes(lp);
    }


    /**
     * 显示在底部
     */
    public void setBottomAttribute(double ratio) {
        Window window = this.getWindow();
        // Returns without changes when the dialog has no window.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //获取屏幕的宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * ratio);

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
