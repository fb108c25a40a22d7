/*
 * Passes the path extra to HzztPhotoView and closes when the frame is tapped anywhere.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.os.Bundle;
import android.view.View;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.widgets.HzztPhotoView;

/**
 * 全屏看图：extra "imagePath"（网址或本地路径），按屏幕大小等比显示，点击关闭
 */
public class FullScreenActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        HzztPhotoView photoView = findViewById(R.id.photo_view);
        // A missing extra yields null, which goes straight to bindData.
        photoView.bindData(0, 0, getIntent().getStringExtra("imagePath"));
        findViewById(R.id.fl_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the exit uses a fade instead of the default
                // transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}
