/*
 * Entries for the personal page, split into a top list, a center list and a bottom list held as
 * bottemList, spelled as in the field and getter. All three entry types share an icon path, a
 * title, a type and an operater. Only CenterListBean adds a description and a bind status, and
 * only it has setters, so a page can change one entry's text and bind status in place without
 * rebuilding its list.
 */
package com.ixneria.task.sdk.entity.mine;

import java.util.List;

/**
 * 我的页面分类条目
 */
public class MineCategoryInfo {
    private List<TopListBean> topList;
    private List<CenterListBean> centerList;
    private List<BottemListBean> bottemList;

    public List<TopListBean> getTopList() {
        return topList;
    }

    public List<CenterListBean> getCenterList() {
        return centerList;
    }

    public List<BottemListBean> getBottemList() {
        return bottemList;
    }

    /**
     * TopListBean and BottemListBean have the same four fields but are separate types, so moving
     * an entry between the lists requires copying it.
     */
    public static class TopListBean {
        private String iconPath;
        private String title;
        private String type;
        private String operater;

        public String getIconPath() {
            return iconPath;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }

    /**
     * bindStatus: 0 未绑定, 1 已绑定
     */
    public static class CenterListBean {
        private String iconPath;
        private String title;
        private String type;
        private String operater;
        private String description;
        /**
         * An int that defaults to 0 when unset, which reads as unbound under the codes documented
         * on the class.
         */
        private int bindStatus;

        public String getIconPath() {
            return iconPath;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }
    }

    public static class BottemListBean {
        private String iconPath;
        private String title;
        private String type;
        private String operater;

        public String getIconPath() {
            return iconPath;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }
}
