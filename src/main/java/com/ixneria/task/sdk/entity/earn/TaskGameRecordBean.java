/*
 * Holds the user's game-task record rows under the field taskList. Each ListBean row has the same
 * shape as the fast-task record row, except that it carries taskId where that row carries adId.
 * Every field is a string with a getter only.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * 我的游戏任务记录
 */
public class TaskGameRecordBean {
    private List<ListBean> taskList;

    public List<ListBean> getTaskList() {
        return taskList;
    }

    public static class ListBean {
        private String iconPath;
        private String name;
        private String description;
        private String statusDec;
        private String detailUrl;
        private String taskId;
        private String senseCode;

        public String getIconPath() {
            return iconPath;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getStatusDec() {
            return statusDec;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSenseCode() {
            return senseCode;
        }
    }
}
