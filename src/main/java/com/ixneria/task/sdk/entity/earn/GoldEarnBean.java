/*
 * Holds a list of gold-earning tasks, each with an integer reward and status plus text fields for
 * key, title, description, icon and progress. Unlike GameAndTaskBean, these classes are not
 * Serializable, so they cannot be placed into an Intent or Bundle as Serializable.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

public class GoldEarnBean {

    /**
     * Null until set; callers must check it before iterating.
     */
    private List<ListBean> taskList;

    public List<ListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<ListBean> taskList) {
        this.taskList = taskList;
    }


    /**
     * reward and status are primitive ints, so they read 0 when never set, while every String
     * field reads null. A status of 0 therefore cannot be told apart from a missing value.
     */
    public static class ListBean {
        /**
         * reward  任务奖励
         * taskKey  任务key
         * des     描述
         * title  标题
         * iconPath  任务图标
         * modType  任务 激活/每日任务
         * status      任务状态
         * modOpt   任务标题
         * progressDesc  任务详情
         */

        private int reward;
        private String taskKey;
        private String progressDesc;
        private String modOpt;
        private String title;
        private String des;
        private String iconPath;
        private String modType;
        /**
         * Stored as an int code, unlike the string status codes in GameAndTaskBean, so comparisons
         * use numbers such as 1 rather than "1".
         */
        private int status;

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public String getTaskKey() {
            return taskKey;
        }

        public void setTaskKey(String taskKey) {
            this.taskKey = taskKey;
        }

        public String getProgressDesc() {
            return progressDesc;
        }

        public void setProgressDesc(String progressDesc) {
            this.progressDesc = progressDesc;
        }

        public String getModOpt() {
            return modOpt;
        }

        public void setModOpt(String modOpt) {
            this.modOpt = modOpt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getModType() {
            return modType;
        }

        public void setModType(String modType) {
            this.modType = modType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


    }
}
