/*
 * Shows a permission-refused layout inside a custom dialog that users cannot cancel. The
 * constructor inflates the layout, sets up the dialog and looks up both text views, so the
 * listener setters can be used right after construction. Showing or dismissing only happens when
 * the dialog's current state would change.
 */
package com.ixneria.core.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.R;

public class PermissionRefuseDialog {

    private TextView mTvGetPermission;
    private TextView mTvCancel;
    private Context mContext;

    private View mContentView;
    private HzztCustomDialog mCustomDialog;

    public PermissionRefuseDialog(Context context){
        mContentView = View.inflate(context, R.layout.layout_permisssion_fail, null);
        mCustomDialog = new HzztCustomDialog(context);
        this.mContext = context;
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.75);
        // Both cancel flags are off, so neither the back key nor an outside tap closes it; closing
        // relies on disMissDialog.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        // Must follow the inflation, because the lookups search mContentView.
        initView();
    }

    private void initView(){
        mTvGetPermission = mContentView.findViewById(R.id.tv_get_permission);
        mTvCancel = mContentView.findViewById(R.id.tv_cancel);
    }

    public void setTvGetPermissionListener(View.OnClickListener onClickListener){
        mTvGetPermission.setOnClickListener(onClickListener);
    }

    public void setTvCancel(View.OnClickListener clickListener){
        mTvCancel.setOnClickListener(clickListener);
    }

    public void showDialog(){
        if (mCustomDialog != null && !mCustomDialog.isShowing())
            mCustomDialog.show();
    }

    public void disMissDialog(){
        if (mCustomDialog != null && mCustomDialog.isShowing())
            mCustomDialog.dismiss();
    }
}
