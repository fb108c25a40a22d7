// Stand-in for the Leto account sync callback (not served by any registry).
package com.mgc.leto.game.base.listener;

import com.mgc.leto.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean loginData);

    void onFail(String errCode, String message);
}
