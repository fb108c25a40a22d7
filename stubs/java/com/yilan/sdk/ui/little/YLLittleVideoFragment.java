// Stand-in for the YiLan little-video page (not served by any registry): a black page playing one stand-in video;
// it reports start, pause and resume to the registered player callback as the page is shown and hidden.
package com.yilan.sdk.ui.little;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;

import java.util.UUID;

public class YLLittleVideoFragment extends Fragment {
    private static final String PAGER = "little";
    private final String mVideoId = UUID.randomUUID().toString();
    private boolean mStarted;

    public static YLLittleVideoFragment newInstance() {
        return new YLLittleVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (callBack == null) {
            return;
        }
        if (mStarted) {
            callBack.onResume(PAGER, mVideoId, "");
        } else {
            mStarted = true;
            callBack.onStart(PAGER, mVideoId, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (callBack != null && mStarted) {
            callBack.onPause(PAGER, mVideoId, "");
        }
    }
}
