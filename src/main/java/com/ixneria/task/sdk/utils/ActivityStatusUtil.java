/*
 * Lifecycle callback that keeps ActivityUtils' list in step with live activities, adding each
 * activity when it is created and removing it when it is destroyed. The other callbacks do
 * nothing.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixneria.core.utils.ActivityUtils;

/**
 * 页面生命周期：创建的页面加入 ActivityUtils，销毁时移除，退出应用时 finishAllActivity 才能关闭它们
 */
public class ActivityStatusUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Registers this instance with the application. Only activities created after registration are
     * added, so this should run before any activity starts.
     */
    public void initActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityUtils.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityUtils.removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
