/*
 * Callbacks through which a mine-screen presenter reports a category list, header user info, a
 * red-dot count, or an error message.
 */
package com.ixneria.game.sdk.listener.mine;

import com.ixneria.game.sdk.entity.mine.WzMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;

public interface OnMinePresenterListener {
   void mineItemSuccess(MineCategoryInfo minePropertyInfos);
   void requestUserInfoSucc(WzMineHeaderInfo mineHeaderInfo);
   void requestRedDotSucc(int redDotCnt);
   void onError(String message);
}
