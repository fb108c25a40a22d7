/*
 * Holds the user's fast-task record rows under the field taskList, not list as in several sibling
 * beans. Each ListBean row carries display texts (icon path, name, description and status text), a
 * detail address, and adId and senseCode. All of them are strings with getters only, so rows are
 * read-only once built.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * 我的快速任务记录
 */
public class TaskFastRecordBean {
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
        private String adId;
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

        public String getAdId() {
            return adId;
        }

        public String getSenseCode() {
            return senseCode;
        }
    }
}
