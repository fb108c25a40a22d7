/*
 * Lists fast-task categories for a selector. Unlike most beans here, ListBean has setters, so
 * callers can build entries themselves and flip select as the user picks one. Only ListBean is
 * Serializable, not the wrapper, so pass single entries rather than the whole object. typeId is a
 * string here.
 */
package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

/**
 * 快速任务分类
 */
public class TaskFastTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * typeId "0" 为全部；select 只在本地使用
     */
    public static class ListBean implements Serializable {
        private String name;
        private String typeId;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
