/*
 * Keeps a static list of activities that callers add to and remove from, so one activity class or
 * all of them can be finished from anywhere.
 */
package com.ixneria.core.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * activity管理类，可以用于关闭某个activity 和 所有的acitvity
 */

public class ActivityUtils {


    private static final List<Activity> mActivities = new ArrayList<>();

    /**
     * 添加Activity到容器中
     */

    public static void addActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
    }

    /**
     * 从容器中移除Activity
     */

    public static void removeActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }

    public static void finishActivity(Class<? extends Activity> cls) {
        if (mActivities == null || cls == null) {
            return;
        }

        Activity activity = null;
        // Matching is by exact class, so subclasses do not match. The loop keeps overwriting, so
        // the last registered instance of that class is finished, and only one per call.
        for (Activity candidate : mActivities) {
            //找到类型一致的activity，结束activity并从容器中删除
            if (candidate.getClass().equals(cls)) {
                activity = candidate;
            }
        }

        if (activity != null) {
            activity.finish();
            mActivities.remove(activity);
        }

    }

    /**
     * 结束全部的Activity
     */

    public static void finishAllActivity() {
        // Entries stay in the list after this; only activities not already finishing get finish().
        for (Activity activity : mActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
