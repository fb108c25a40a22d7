/*
 * Callbacks a presenter uses to report errors, red-dot counts and user details.
 */
package com.ixneria.game.sdk.listener;

public interface OnMainPresenterListener {

    void onError(String error);

    void requestRedDotSucc(int redDot);

    void requestUserInfoSucc(String uid,String avatarUrl,String nickName);
}
