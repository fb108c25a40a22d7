/*
 * Wraps a list of ListBean entries, each pairing a type code string with a display name. Only
 * getters are declared, so entries are read-only to callers.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * 赚钱页分类排序
 */
public class EarnSortInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * type: "1" 应用任务, "2" 游戏任务, "3" 金币任务
     */
    public static class ListBean {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
