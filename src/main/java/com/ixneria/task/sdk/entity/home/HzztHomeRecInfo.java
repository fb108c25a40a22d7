/*
 * Recommended task for the home bubble, paired with a reward. TaskBean carries the task's type, id
 * and senseCode, its texts, an amount, tag strings and a subList of amount and description pairs.
 * Unlike the other beans here, the outer class has a setter for reward, so a caller can replace
 * the reward, or clear it by setting null, while the task stays as it is.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * 气泡推荐任务
 */
public class HzztHomeRecInfo {
    private TaskBean task;
    private RewardBean reward;

    public TaskBean getTask() {
        return task;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public static class TaskBean {
        private String taskType;
        private String taskId;
        private String senseCode;
        private String name;
        private String remainDesc;
        private String description;
        private String amount;
        private String iconPath;
        private List<String> tagList;
        /**
         * Each sub-entry has its own amount string alongside the task's amount. Nothing here
         * requires them to add up, and both stay unparsed strings.
         */
        private List<SubListBean> subList;

        public String getTaskType() {
            return taskType;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSenseCode() {
            return senseCode;
        }

        public String getName() {
            return name;
        }

        public String getRemainDesc() {
            return remainDesc;
        }

        public String getDescription() {
            return description;
        }

        public String getAmount() {
            return amount;
        }

        public String getIconPath() {
            return iconPath;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        public static class SubListBean {
            private String amount;
            private String taskDesc;

            public String getAmount() {
                return amount;
            }

            public String getTaskDesc() {
                return taskDesc;
            }
        }
    }

    /**
     * Same three fields as HzztCurrentInfo.RewardBean, but a separate type that cannot be used in
     * its place.
     */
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
