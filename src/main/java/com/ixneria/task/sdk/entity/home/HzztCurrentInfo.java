/*
 * Recently joined tasks plus one reward entry shown with them. Each ListBean row carries display
 * texts, an amount string, and taskType, taskId and senseCode as strings, with getters only.
 * RewardBean pairs a type and operater with a reward description. HzztHomeRecInfo.RewardBean has
 * the same three fields but is a separate class, so an instance of one cannot be passed where the
 * other is expected.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * 最近参与列表
 */
public class HzztCurrentInfo {
    private RewardBean reward;
    private List<ListBean> list;

    public RewardBean getReward() {
        return reward;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String iconPath;
        private String description;
        private String name;
        private String amount;
        private String taskType;
        private String taskId;
        private String senseCode;

        public String getIconPath() {
            return iconPath;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSenseCode() {
            return senseCode;
        }
    }

    public static class RewardBean {
        private String type;
        private String operater;
        private String rewardDesc;

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }

        public String getRewardDesc() {
            return rewardDesc;
        }
    }
}
