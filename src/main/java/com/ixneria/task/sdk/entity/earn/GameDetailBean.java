/*
 * Serializable detail of one game task, nested in three levels: the game itself, its groups under
 * taskGameGroupList, and each group's sub-tasks under taskGameSubList, where each sub-task may
 * carry a rankList. Every class here implements Serializable, so the whole tree can go into an
 * Intent extra or Bundle, provided each List implementation it holds is also serializable. Only
 * getters are declared. Amounts, sizes and remaining days stay strings, so callers must parse them
 * and handle empty or non-numeric values.
 */
package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏任务详情
 */
public class GameDetailBean implements Serializable {
    private String name;
    private String iconPath;
    private String packageName;
    private String packageSize;
    private String downloadUrl;
    private String amount;
    private String unit;
    private String remainDays;
    private String rewardDetail;
    /**
     * A plain int index that defaults to 0 when unset. Nothing in this class ties it to
     * taskGameGroupList, so callers must bounds-check it before indexing any list with it.
     */
    private int rewardIndex;
    private List<TaskGameGroupListBean> taskGameGroupList;

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public String getRewardDetail() {
        return rewardDetail;
    }

    public int getRewardIndex() {
        return rewardIndex;
    }

    public List<TaskGameGroupListBean> getTaskGameGroupList() {
        return taskGameGroupList;
    }

    public static class TaskGameGroupListBean implements Serializable {
        private String name;
        private String description;
        private List<TaskGameSubListBean> taskGameSubList;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<TaskGameSubListBean> getTaskGameSubList() {
            return taskGameSubList;
        }

        public static class TaskGameSubListBean implements Serializable {
            private String rewardDesc;
            private String taskLevel;
            private String reward;
            private String unit;
            /**
             * status and isNewUser are ints, unlike the string fields around them, and both
             * default to 0 when unset. Their codes are not defined in this class.
             */
            private int status;
            private int isNewUser;
            private List<RankListBean> rankList;

            public String getRewardDesc() {
                return rewardDesc;
            }

            public String getTaskLevel() {
                return taskLevel;
            }

            public String getReward() {
                return reward;
            }

            public String getUnit() {
                return unit;
            }

            public int getStatus() {
                return status;
            }

            public int getIsNewUser() {
                return isNewUser;
            }

            public List<RankListBean> getRankList() {
                return rankList;
            }
        }
    }

    /**
     * Declared directly in GameDetailBean, not inside TaskGameSubListBean, even though only the
     * sub-task holds a list of it, so refer to it as GameDetailBean.RankListBean. It must stay
     * Serializable for the enclosing tree to serialize.
     */
    public static class RankListBean implements Serializable {
        private String gameAccount;
        private String reward;
        private String unit;

        public String getGameAccount() {
            return gameAccount;
        }

        public String getReward() {
            return reward;
        }

        public String getUnit() {
            return unit;
        }
    }
}
