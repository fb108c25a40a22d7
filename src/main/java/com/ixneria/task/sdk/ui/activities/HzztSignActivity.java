/*
 * Hosts a single HzztSignFragment directly in the window's content view.
 */
package com.ixneria.task.sdk.ui.activities;

import android.os.Bundle;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.task.sdk.ui.fragments.cash.HzztSignFragment;

/**
 * 签到界面：单独打开签到页（HzztOpenTaskUtil.openSign），内容就是签到 Fragment
 */
public class HzztSignActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HzztSignFragment())
                    .commit();
        }
    }
}
