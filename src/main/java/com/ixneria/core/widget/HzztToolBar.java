/*
 * Compound view that inflates its own layout into itself and offers setters for the title text and
 * a back-button click callback.
 */
package com.ixneria.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.R;

/**
 * 标题栏：返回按钮 + 标题
 */
public class HzztToolBar extends RelativeLayout {
    private final ImageView mIvBack;
    private final TextView mTvTitle;

    public HzztToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups, since the two views exist only after this call,
        // and the layout must contain both ids.
        inflate(context, R.layout.layout_hzzt_tool_bar, this);
        mIvBack = findViewById(R.id.iv_tool_bar_back);
        mTvTitle = findViewById(R.id.tv_tool_bar_title);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the back ImageView itself, typed as an ImageView, rather than the clicked
                // View.
                listener.onClick(mIvBack);
            }
        });
    }

    public interface OnBackClickListener {
        void onClick(ImageView view);
    }
}
