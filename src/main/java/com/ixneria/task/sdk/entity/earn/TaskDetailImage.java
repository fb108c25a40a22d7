/*
 * Carries one step's image path, step id and text. The constructor sets all three fields, but only
 * imgPath has a getter.
 */
package com.ixneria.task.sdk.entity.earn;

/**
 * 提交任务时每一步的图片地址或文字；上传图片的返回也解析成它
 */
public class TaskDetailImage {
    private String imgPath;
    private String taskFastStepId;
    private String content;

    public TaskDetailImage(String imgPath, String taskFastStepId, String content) {
        this.imgPath = imgPath;
        this.taskFastStepId = taskFastStepId;
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }
}
