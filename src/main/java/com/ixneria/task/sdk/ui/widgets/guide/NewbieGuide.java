/*
 * Fluent builder that collects a label, a show limit and guide pages, then hands them to a
 * Controller in show(). Nothing is displayed until show() is called, and each call builds a new
 * Controller from the current settings.
 */
package com.ixneria.task.sdk.ui.widgets.guide;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;
import com.ixneria.task.sdk.ui.widgets.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导入口：NewbieGuide.with(activity).setLabel(..).setShowCounts(..).addGuidePage(..).show()
 */
public class NewbieGuide {
    private final Activity mActivity;
    private String mLabel;
    /**
     * Defaults to one showing per label when setShowCounts is not called.
     */
    private int mShowCounts = 1;
    private final List<GuidePage> mGuidePages = new ArrayList<>();

    private NewbieGuide(Activity activity) {
        mActivity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public static NewbieGuide with(Fragment fragment) {
        return new NewbieGuide(fragment.getActivity());
    }

    /**
     * 引导的标识，显示次数按它记录
     */
    public NewbieGuide setLabel(String label) {
        mLabel = label;
        return this;
    }

    /**
     * 同一标识最多显示的次数
     */
    public NewbieGuide setShowCounts(int showCounts) {
        mShowCounts = showCounts;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        mGuidePages.add(page);
        return this;
    }

    /**
     * Returns the controller so the caller can remove the overlay or change pages. The controller
     * may display nothing if the limit is reached or no pages were added.
     */
    public Controller show() {
        Controller controller = new Controller(mActivity, mLabel, mShowCounts, mGuidePages);
        controller.show();
        return controller;
    }
}
