// Stand-in for the Leto account sync (not served by any registry): accepts every account at once.
package com.mgc.leto.game.base;

import android.content.Context;

import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

public class MgcAccountManager {
    public static void syncAccount(Context context, String userId, String mobile, boolean showLoading,
                                   SyncUserInfoListener listener) {
        listener.onSuccess(new LoginResultBean());
    }
}
