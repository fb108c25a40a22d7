// Stand-in for the app's answer to a Leto coin request (not served by any registry).
package com.mgc.leto.game.base.mgc.thirdparty;

public class MintageResult {
    private int mCoin;
    private int mErrCode;

    public void setCoin(int coin) {
        mCoin = coin;
    }

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    public int getCoin() {
        return mCoin;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
