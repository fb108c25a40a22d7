// Stand-in for a Leto game's coin request (not served by any registry): keeps the answer the app gives.
package com.mgc.leto.game.base.mgc.thirdparty;

public class MintageRequest {
    private final String mGameId;
    private final int mCoin;
    private MintageResult mResult;

    public MintageRequest(String gameId, int coin) {
        mGameId = gameId;
        mCoin = coin;
    }

    public String getGameId() {
        return mGameId;
    }

    public int getCoin() {
        return mCoin;
    }

    public void notifyMintageResult(MintageResult result) {
        mResult = result;
    }

    public MintageResult getResult() {
        return mResult;
    }
}
