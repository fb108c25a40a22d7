/*
 * Event carrying the index of the earn page sub-tab to select.
 */
package com.ixneria.task.sdk.entity;

/**
 * 切换赚钱页子 tab 的事件
 */
public class EventEarnTab {
    private int tabIndex;

    public EventEarnTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
