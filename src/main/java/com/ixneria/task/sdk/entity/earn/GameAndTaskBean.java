/*
 * Carries the list of recommended games and fast tasks shown on the home page (see
 * IHzztHomeView.recGameAndFastTask). Each entry holds display text, an amount, status codes and up
 * to two sub-task descriptions. Every class here implements Serializable with no declared
 * serialVersionUID, so the JVM derives the id from the class shape, and adding or renaming fields
 * changes it.
 */
package com.ixneria.task.sdk.entity.earn;

import java.io.Serializable;
import java.util.List;

public class GameAndTaskBean implements Serializable {


    /**
     * Null until set, so callers must check it before iterating. Java serialization of the bean
     * also needs the List implementation in use to be serializable.
     */
    private List<ListBean> taskList;

    public List<ListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<ListBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * One task or game card. Every field is a String or object reference, so each field that is
     * never set stays null rather than empty.
     */
    public static class ListBean implements Serializable {
        /**
         * 广告id
         */
        private String adId;
        /**
         * Kept as text; any arithmetic needs parsing, and an empty or non-numeric value would make
         * that parse throw.
         */
        private String amount;
        private String description;//描述
        private TaskDescBean firstPaymentTask;//付费任务
        private TaskDescBean firstTask;//0元任务
        private String iconPath;//url
        private String id;//ID
        /**
         * A single display string, for example "3/10", not two numbers.
         */
        private String issueDesc;//当前次数/发布次数
        private String name;//标题
        private String remainDays;//剩余天数
        private String remainDesc;//剩余时间描述
        /**
         * Compared as a string, so checks must test against "1", not the int 1.
         */
        private String senseCode;//是否安全：: 1 安全,其他不安全
        private List<String> tagList;
        private String taskType;
        /**
         * Also a string code, so "6" and 6 do not compare equal; values outside 1–7 have no
         * meaning listed here.
         */
        private String taskStatus;//"1:待激活 2，已申请 3，已申领（红包按钮） 4，激活赚钱 5，待完成 6，已完成 7 ，已结束"

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getSenseCode() {
            return senseCode;
        }

        public void setSenseCode(String senseCode) {
            this.senseCode = senseCode;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getRemainDesc() {
            return remainDesc;
        }

        public void setRemainDesc(String remainDesc) {
            this.remainDesc = remainDesc;
        }

        public String getRemainDays() {
            return remainDays;
        }

        public void setRemainDays(String remainDays) {
            this.remainDays = remainDays;
        }

        public TaskDescBean getFirstPaymentTask() {
            return firstPaymentTask;
        }

        public void setFirstPaymentTask(TaskDescBean firstPaymentTask) {
            this.firstPaymentTask = firstPaymentTask;
        }

        public TaskDescBean getFirstTask() {
            return firstTask;
        }

        public void setFirstTask(TaskDescBean firstTask) {
            this.firstTask = firstTask;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIssueDesc() {
            return issueDesc;
        }

        public void setIssueDesc(String issueDesc) {
            this.issueDesc = issueDesc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        /**
         * Shared shape for both firstPaymentTask and firstTask: an amount string and a
         * description. Either reference may be null when that sub-task is absent.
         */
        public static class TaskDescBean implements Serializable {
            private String amount;
            private String taskDesc;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTaskDesc() {
                return taskDesc;
            }

            public void setTaskDesc(String taskDesc) {
                this.taskDesc = taskDesc;
            }
        }


    }
}
