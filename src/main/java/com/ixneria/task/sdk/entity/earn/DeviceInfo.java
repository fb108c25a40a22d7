/*
 * Read-only name and value pair. Only getters are declared, so nothing in this class sets either
 * field.
 */
package com.ixneria.task.sdk.entity.earn;

/**
 * 设备信息
 */
public class DeviceInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
