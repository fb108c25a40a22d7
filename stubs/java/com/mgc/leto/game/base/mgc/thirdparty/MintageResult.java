// Stand-in for the app's answer to a Leto coin request (not served by any registry).
package com.mgc.leto.game.base.mgc.thirdparty;

public class MintageResult {
    private int mErrCode;

    public void setCoin(int coin) {
    }

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
