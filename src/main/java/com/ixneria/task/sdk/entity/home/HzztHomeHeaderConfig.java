/*
 * Home header data: one amount string plus a list of entries. Each entry has a title, an icon
 * path, a tip, and the same type and operater pair used by the home category beans. Getters only.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * 首页头部配置
 */
public class HzztHomeHeaderConfig {
    private String amount;
    private List<ListBean> list;

    public String getAmount() {
        return amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String iconPath;
        private String tip;
        private String type;
        private String operater;

        public String getTitle() {
            return title;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getTip() {
            return tip;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }
    }
}
