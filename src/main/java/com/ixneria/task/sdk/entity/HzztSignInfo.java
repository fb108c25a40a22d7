/*
 * Holds everything the sign-in screen reads: marquee messages, a detail URL, two description
 * texts, and four lists of nested records. The records cover daily sign-in days, extra rewards,
 * sign-in tasks and reward entries. All exposes getters only, and every value is a string or a
 * list of strings or records, so counts, rewards and statuses arrive as text and callers must
 * interpret them.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * 签到活动信息
 */
public class HzztSignInfo {
    /**
     * Plain text messages, kept in list order.
     */
    private List<String> messageList;
    private String signDetailUrl;
    private String redDesc;
    private String taskDesc;
    private List<SignDayListBean> signDayList;
    private List<SignExtraListBean> signExtraList;
    private List<SignTaskListBean> signTaskList;
    private List<SignListBean> signList;

    public List<String> getMessageList() {
        return messageList;
    }

    public String getSignDetailUrl() {
        return signDetailUrl;
    }

    public String getRedDesc() {
        return redDesc;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public List<SignDayListBean> getSignDayList() {
        return signDayList;
    }

    public List<SignExtraListBean> getSignExtraList() {
        return signExtraList;
    }

    public List<SignTaskListBean> getSignTaskList() {
        return signTaskList;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    /**
     * An extra reward entry with title, description, amount, icon path, status, a sub key and a
     * reward id. The amount and status are strings and are not validated here.
     */
    public static class SignExtraListBean {
        private String title;
        private String des;
        private String num;
        private String iconPath;
        private String status;
        private String subKey;
        private String rewardId;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getNum() {
            return num;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getStatus() {
            return status;
        }

        public String getSubKey() {
            return subKey;
        }

        public String getRewardId() {
            return rewardId;
        }
    }

    /**
     * One day of the sign-in calendar: its date text, the reward text and a status string.
     */
    public static class SignDayListBean {
        private String createDate;
        private String reward;
        private String status;

        public String getCreateDate() {
            return createDate;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A sign-in task row with title, description and status, all as text.
     */
    public static class SignTaskListBean {
        private String title;
        private String desc;
        private String status;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A reward entry with only a reward text and a title.
     */
    public static class SignListBean {
        private String reward;
        private String title;

        public String getReward() {
            return reward;
        }

        public String getTitle() {
            return title;
        }
    }
}
