/*
 * Holds one task's detail as plain data: an expiry time and an int field at the top, one
 * TaskFastBean, one TaskFastSubBean, and lists of step and sub-entry beans, each declared as a
 * static nested class below. There is no logic. Every getter returns its stored field as-is and
 * every setter replaces it, so a list getter hands back the same list object its setter received,
 * and a change made through one reference shows through the other. Fields that are never set keep
 * Java defaults: 0 for int and long, 0.0 for double, and null for strings and lists. Default Java
 * serialization walks every non-transient field, so each nested type also implements Serializable.
 */
package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from each class's structure. Adding,
 * removing or retyping a field here or in a nested class changes that class's ID, and objects
 * serialized before the change then fail to deserialize with InvalidClassException.
 */
public class TaskDetailBean implements Serializable {
    /**
     * A long while the other counters are int, so it can hold values past the int limit of about
     * 2.1 billion; this class fixes no unit for it.
     */
    private long expireTime;
    private TaskFastBean taskFast;
    private TaskFastSubBean taskFastSub;
    /**
     * Stored as an int rather than a boolean, so any meaning of its values is decided by the code
     * that reads it; an unset instance reads 0.
     */
    private int canExpire;
    /**
     * Null until set, not an empty list, so code iterating the result of getTaskFastStepList must
     * check for null first. Serialization succeeds only if the list implementation assigned here
     * is itself Serializable, as ArrayList is.
     */
    private List<TaskFastStepListBean> taskFastStepList;
    /**
     * The same null and serialization rules as taskFastStepList apply to this list of
     * TaskFastSubListBean entries.
     */
    private List<TaskFastSubListBean> taskFastSubList;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public TaskFastBean getTaskFast() {
        return taskFast;
    }

    public void setTaskFast(TaskFastBean taskFast) {
        this.taskFast = taskFast;
    }

    public TaskFastSubBean getTaskFastSub() {
        return taskFastSub;
    }

    public void setTaskFastSub(TaskFastSubBean taskFastSub) {
        this.taskFastSub = taskFastSub;
    }

    public int getCanExpire() {
        return canExpire;
    }

    public void setCanExpire(int canExpire) {
        this.canExpire = canExpire;
    }

    public List<TaskFastStepListBean> getTaskFastStepList() {
        return taskFastStepList;
    }

    public void setTaskFastStepList(List<TaskFastStepListBean> taskFastStepList) {
        this.taskFastStepList = taskFastStepList;
    }

    public List<TaskFastSubListBean> getTaskFastSubList() {
        return taskFastSubList;
    }

    public void setTaskFastSubList(List<TaskFastSubListBean> taskFastSubList) {
        this.taskFastSubList = taskFastSubList;
    }

    /**
     * Entry type for taskFastSubList. It repeats memberTaskFastType, reward and unit from
     * TaskFastBean, but each object keeps its own copy and nothing here keeps the copies equal.
     */
    public static class TaskFastSubListBean implements Serializable{
        private int memberTaskFastType;
        private int days;
        private int useTime;
        private String content;
        /**
         * Kept as a String, so a numeric reward has to be parsed by the reader, and a malformed or
         * null value fails there rather than when it is assigned.
         */
        private String reward;
        /**
         * An int rather than a boolean, so checks on it compare numeric values; an unset entry
         * reads 0.
         */
        private int isShow;
        private String unit;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getMemberTaskFastType() {
            return memberTaskFastType;
        }

        public void setMemberTaskFastType(int memberTaskFastType) {
            this.memberTaskFastType = memberTaskFastType;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * One element of taskFastStepList. It links back through taskFastId and taskFastSubId, both
     * int, while its own taskFastStepId is a String, so comparing step ids with those int ids
     * needs an explicit conversion.
     */
    public static class TaskFastStepListBean implements Serializable{
        private String selectImagePath;
        /**
         * isUploadImg and isUploadText are both int-valued, not boolean; a step that never had
         * them set reads 0 for each.
         */
        private int isUploadImg;
        private String taskFastStepId;
        private String stepDesc;
        private String exampleImgPath;
        private int isUploadText;
        /**
         * Matching this against TaskFastSubBean needs a conversion, since TaskFastSubBean.id is a
         * String while this field is an int.
         */
        private int taskFastSubId;
        private String qrcode;
        private int num;
        private String imgPath;
        private int taskFastId;
        private String url;
        private String content;

        public String getSelectImagePath() {
            return selectImagePath;
        }

        public void setSelectImagePath(String selectImagePath) {
            this.selectImagePath = selectImagePath;
        }

        public int getIsUploadImg() {
            return isUploadImg;
        }

        public void setIsUploadImg(int isUploadImg) {
            this.isUploadImg = isUploadImg;
        }

        public String getTaskFastStepId() {
            return taskFastStepId;
        }

        public void setTaskFastStepId(String taskFastStepId) {
            this.taskFastStepId = taskFastStepId;
        }

        public String getStepDesc() {
            return stepDesc;
        }

        public void setStepDesc(String stepDesc) {
            this.stepDesc = stepDesc;
        }

        public String getExampleImgPath() {
            return exampleImgPath;
        }

        public void setExampleImgPath(String exampleImgPath) {
            this.exampleImgPath = exampleImgPath;
        }

        public int getIsUploadText() {
            return isUploadText;
        }

        public void setIsUploadText(int isUploadText) {
            this.isUploadText = isUploadText;
        }

        public int getTaskFastSubId() {
            return taskFastSubId;
        }

        public void setTaskFastSubId(int taskFastSubId) {
            this.taskFastSubId = taskFastSubId;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getTaskFastId() {
            return taskFastId;
        }

        public void setTaskFastId(int taskFastId) {
            this.taskFastId = taskFastId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * The single sub-entry held in taskFast Sub, kept apart from the entries in taskFastSubList.
     * It carries page and rows ints beside price, and no method here relates those values to each
     * other.
     */
    public static class TaskFastSubBean implements Serializable{
        private String content;
        private int page;
        private int rows;
        private String reward;
        /**
         * A String, while taskFastId next to it is an int, so the two id fields cannot be compared
         * without converting one of them.
         */
        private String id;
        /**
         * A double, so a decimal amount such as 0.1 is stored as the nearest binary fraction and
         * sums of prices can drift slightly; the reward beside it is kept as text instead.
         */
        private double price;
        private int orderNum;
        private int taskFastId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public int getTaskFastId() {
            return taskFastId;
        }

        public void setTaskFastId(int taskFastId) {
            this.taskFastId = taskFastId;
        }
    }

    /**
     * The main task record held in taskFast. Apart from tagList every field is a String or an int,
     * so int fields such as alreadyDonePackage, needNewMember and checkTime read 0 when never set.
     */
    public static class TaskFastBean implements Serializable{
        private int taskCountdown;
        private String name;
        private String unit;
        private String reward;
        private String description;
        private String packageName;
        private String changeAppPath;
        private String iconPath;
        private int memberTaskFastType;
        private int alreadyDonePackage;
        private int taskFastId;
        private String taskMark;
        private String content;
        /**
         * Null until set. Its getter returns the stored list itself, so a caller that adds or
         * removes tags through it changes this object.
         */
        private List<String> tagList;
        private String taskLevel;
        private String cornerMark;
        private int needNewMember;
        /**
         * Reads null unless a setter supplied a value, so code that shows it has to handle null.
         */
        private String failureCause;
        private int checkTime;

        public String getFailureCause() {
            return failureCause;
        }

        public void setFailureCause(String failureCause) {
            this.failureCause = failureCause;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        public String getTaskLevel() {
            return taskLevel;
        }

        public void setTaskLevel(String taskLevel) {
            this.taskLevel = taskLevel;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getMemberTaskFastType() {
            return memberTaskFastType;
        }

        public void setMemberTaskFastType(int memberTaskFastType) {
            this.memberTaskFastType = memberTaskFastType;
        }

        public int getTaskCountdown() {
            return taskCountdown;
        }

        public void setTaskCountdown(int taskCountdown) {
            this.taskCountdown = taskCountdown;
        }

        public String getChangeAppPath() {
            return changeAppPath;
        }

        public void setChangeAppPath(String changeAppPath) {
            this.changeAppPath = changeAppPath;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
        }

        public int getTaskFastId() {
            return taskFastId;
        }

        public void setTaskFastId(int taskFastId) {
            this.taskFastId = taskFastId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNeedNewMember() {
            return needNewMember;
        }

        public void setNeedNewMember(int needNewMember) {
            this.needNewMember = needNewMember;
        }

        public int getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(int checkTime) {
            this.checkTime = checkTime;
        }

        public int getAlreadyDonePackage() {
            return alreadyDonePackage;
        }

        public void setAlreadyDonePackage(int alreadyDonePackage) {
            this.alreadyDonePackage = alreadyDonePackage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTaskMark() {
            return taskMark;
        }

        public void setTaskMark(String taskMark) {
            this.taskMark = taskMark;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }
    }
}
