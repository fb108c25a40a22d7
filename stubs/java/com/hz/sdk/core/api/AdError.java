// Stand-in for the HZ SDK's ad error (not served by any registry).
package com.hz.sdk.core.api;

public class AdError {
    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String printStackTrace() {
        return "code: " + mCode + ", desc: " + mDesc;
    }
}
