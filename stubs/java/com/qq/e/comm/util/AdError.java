// Stand-in for the GDT ad error (com.qq.e, not served by any registry).
package com.qq.e.comm.util;

public class AdError {
    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getErrorMsg() {
        return mCode + " " + mMsg;
    }
}
