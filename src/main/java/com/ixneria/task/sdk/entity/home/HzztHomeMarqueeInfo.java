/*
 * Carries three separate lists of message strings with plain accessors; a list that was never set
 * reads null.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * Unlike TaskDetailBean this class does not implement Serializable, so it cannot go through Java
 * object serialization.
 */
public class HzztHomeMarqueeInfo {

    /**
     * 活动
     */
    private List<String> activityMessageList;
    private List<String> taskRecMessageList;
    private List<String> taskMessageList;

    public List<String> getActivityMessageList() {
        return activityMessageList;
    }

    public void setActivityMessageList(List<String> activityMessageList) {
        this.activityMessageList = activityMessageList;
    }

    public List<String> getTaskRecMessageList() {
        return taskRecMessageList;
    }

    public void setTaskRecMessageList(List<String> taskRecMessageList) {
        this.taskRecMessageList = taskRecMessageList;
    }

    public List<String> getTaskMessageList() {
        return taskMessageList;
    }

    public void setTaskMessageList(List<String> taskMessageList) {
        this.taskMessageList = taskMessageList;
    }
}
