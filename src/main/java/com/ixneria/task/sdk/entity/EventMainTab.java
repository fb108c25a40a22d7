/*
 * Event carrying the main bottom tab index, plus an optional sub-tab index and a type string.
 * Serializable, so it can be passed in an Intent or Bundle.
 */
package com.ixneria.task.sdk.entity;

import java.io.Serializable;

/**
 * 切换主页底部 tab 的事件；type 为 "1" 时再把 subIndex 交给赚钱页
 */
public class EventMainTab implements Serializable {
    private int tabIndex;
    private int subIndex;
    private String type;

    /**
     * Leaves subIndex at 0 and type null, so the sub-tab hand-off described above does not apply.
     */
    public EventMainTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public EventMainTab(int tabIndex, int subIndex, String type) {
        this.tabIndex = tabIndex;
        this.subIndex = subIndex;
        this.type = type;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public String getType() {
        return type;
    }
}
