/*
 * Wraps a single list of search word strings and exposes it through a getter only.
 */
package com.ixneria.task.sdk.entity.earn;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotSearchBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
