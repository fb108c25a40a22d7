/*
 * Base activity that pages extend to get a transparent status bar with a colour hook, a
 * reference-counted loading dialog, one reused toast, IBaseView error handling and a Class-based
 * startActivity shortcut. Both error callbacks release one loading count. onRequestError also
 * shows the message, while onError only writes a custom crash log through UMCrash.
 */
package com.ixneria.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixneria.core.utils.StatusBarUtil;
import com.ixneria.core.widget.CustomProgressDialog;
import com.umeng.umcrash.UMCrash;

/**
 * Activity 基类：状态栏、计数的加载框、提示和页面跳转，与 HzztBaseFragment 对应
 */
public abstract class HzztBaseActivity extends AppCompatActivity implements IBaseView {
    private Toast mToast;
    private int mProgressCount;

    /**
     * 在 setContentView 之后调用：状态栏透明，再交给 setStatusBarColor 调整
     */
    protected void setStatusBar() {
        // The bar is made transparent first and the overridable hook runs after it, so a subclass
        // that overrides setStatusBarColor applies its change on top.
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        setStatusBarColor();
    }

    public void setStatusBarColor() {
    }

    /**
     * 计数：多次 show 需要同样次数的 hide 才关闭
     */
    public void showLoading() {
        // On a finishing or destroyed activity no dialog is shown and the count is not raised, so
        // no dialog is attached to a dead window.
        if (!isFinishing() && !isDestroyed()) {
            CustomProgressDialog.show(this);
            mProgressCount++;
        }
    }

    public void hideLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // For example, show, show, hide leaves 1 and keeps the dialog open, and a second hide
        // reaches 0 and dismisses it.
        mProgressCount--;
        if (mProgressCount <= 0) {
            CustomProgressDialog.disMissDialog();
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        UMCrash.generateCustomLog(getClass().getSimpleName(), "onRequestError|" + msg);
    }

    @Override
    public void onRequestError(String msg) {
        showMessage(msg);
        hideLoading();
    }

    /**
     * 复用同一个 Toast；消息为空时显示默认文字
     */
    public void showMessage(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        }
        mToast.setText(TextUtils.isEmpty(msg) ? "服务器异常,请稍后重试" : msg);
        mToast.show();
    }

    /**
     * Returns false for null or for a destroyed or finishing Activity, and true for any context
     * that is not an Activity, such as an application context.
     */
    public boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public void uploadDeviceInfo(String bundleValue) {

    }

    /**
     * With a null bundle the intent carries no extras.
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
