// Stand-in for the merge ad SDK's error (com.raltedor.sdk, not served by any registry).
package com.raltedor.sdk.merge;

public class MergeError {
    private final int mCode;
    private final String mMsg;

    public MergeError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMsg;
    }
}
