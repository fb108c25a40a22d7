/*
 * Maps four fragment class names to a single task-page label, returns an empty string for any
 * other name, and throws NullPointerException when className is null.
 */
package com.ixneria.task.sdk.utils;

public class ResumeClass {
    public static String getResumeClassName(String className){
        String resumeClassName = "";
        switch (className){
            case "GameFragment":
            case "ApplicationFragment":
            case "ScreenshotTaskFragment":
            case "GameTaskFragment":
                resumeClassName = "我的任务-游戏任务";
                break;
        }
        return resumeClassName;
    }
}
