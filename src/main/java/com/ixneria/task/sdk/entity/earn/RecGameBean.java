/*
 * Wraps a list of recommended games. Each ListBean carries an id, an icon path and a name as
 * strings, and there are no setters, so entries are read-only to callers.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * 推荐游戏
 */
public class RecGameBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String iconPath;
        private String name;

        public String getId() {
            return id;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getName() {
            return name;
        }
    }
}
