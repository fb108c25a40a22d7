/*
 * Home-page earning categories and activity entries, held in two separate lists. Both entry types
 * carry an icon path, a type and an operater. ActivityCatListBean also carries a rankList. Every
 * class declares getters only.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * 首页收益分类与活动
 */
public class HzztEarnAndActInfo {
    private List<TaskCatListBean> taskCatList;
    private List<ActivityCatListBean> activityCatList;

    public List<TaskCatListBean> getTaskCatList() {
        return taskCatList;
    }

    public List<ActivityCatListBean> getActivityCatList() {
        return activityCatList;
    }

    public static class TaskCatListBean {
        private String iconPath;
        private String type;
        private String operater;

        public String getIconPath() {
            return iconPath;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }

    public static class ActivityCatListBean {
        private String iconPath;
        private String type;
        private String operater;
        /**
         * The element type is ActivityCatListBean.RankListBean. It is a different class from
         * GameDetailBean.RankListBean despite sharing the simple name, so importing the wrong one
         * fails to compile rather than converting. Its fields are avatar, content and rewardDesc,
         * not account, reward and unit.
         */
        private List<RankListBean> rankList;

        public String getIconPath() {
            return iconPath;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }

        public List<RankListBean> getRankList() {
            return rankList;
        }

        /**
         * content、rewardDesc 为 HTML 文本
         */
        public static class RankListBean {
            private String avatar;
            private String content;
            private String rewardDesc;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getRewardDesc() {
                return rewardDesc;
            }
        }
    }
}
