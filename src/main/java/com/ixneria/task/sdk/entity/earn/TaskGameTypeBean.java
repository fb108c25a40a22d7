/*
 * Lists game-task categories, each with a name, an image path, an int typeId and a select flag.
 * Only select has a setter, so a selector can mark entries but not change them. typeId is an int
 * here, not a string as in the fast-task categories.
 */
package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏任务分类
 */
public class TaskGameTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * select 只在本地使用
     */
    public static class ListBean implements Serializable {
        private String name;
        private String imgPath;
        private int typeId;
        private boolean select;

        public String getName() {
            return name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public int getTypeId() {
            return typeId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
