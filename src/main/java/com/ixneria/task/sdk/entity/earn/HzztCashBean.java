/*
 * Holds one amount as a string, so callers parse it before doing any arithmetic.
 */
package com.ixneria.task.sdk.entity.earn;

/**
 * 金币兑换得到的现金
 */
public class HzztCashBean {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
