/*
 * Wraps an HzztCustomDialog around a layout holding a message and a close view, which are bound in
 * the constructor so the chained setters work before the dialog is shown. Back presses and outside
 * taps do not close it, and the close view has no handler until setCloseListener supplies one, so
 * that listener is the way to reach disMissDialog. showDialog and disMissDialog act only when the
 * dialog is not already showing or is showing, respectively.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.task.sdk.R;

public class GameFailDialog {

    private Context mContext;
    private final View mContentView;
    private final HzztCustomDialog mCustomDialog;
    private TextView mTvContent;
    private TextView mTvClose;

    public GameFailDialog(Context context) {
        this.mContext = context;
        mContentView = View.inflate(context, R.layout.layout_game_fail_view, null);
        mCustomDialog = new HzztCustomDialog(context);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.7);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mTvClose = mContentView.findViewById(R.id.tv_close);
    }

    public GameFailDialog setTvContent(String tvContent) {
        mTvContent.setText(tvContent);
        return this;
    }

    public GameFailDialog setCloseListener(View.OnClickListener listener) {
        mTvClose.setOnClickListener(listener);
        return this;
    }

    public void showDialog() {
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

}
