/*
 * Connects cash-reward reporting to the game's JavaScript. reportGameCashReward hands the request
 * to HzztCashGamePresenter, and the presenter reports outcomes to mCallback. mCallback turns each
 * outcome into a JS call string run through JSPluginUtil.evalString. It uses function names
 * registered in BaseHelper under Const.CashCallback keys, and it drops an outcome whose key has no
 * registered name.
 */
package com.ixneria.bridge.cocoscreator.earn;

import com.ixneria.bridge.cocoscreator.utils.BaseHelper;
import com.ixneria.bridge.cocoscreator.utils.Const;
import com.ixneria.bridge.cocoscreator.utils.JSPluginUtil;
import com.ixneria.task.sdk.IView.earn.IGameCashRewardCallBack;
import com.ixneria.task.sdk.presenter.earn.HzztCashGamePresenter;

public class HzztGameCashHelper extends BaseHelper {

    private IGameCashRewardCallBack mCallback = new IGameCashRewardCallBack() {

        @Override
        public void onGameCashReward() {
            if (hasCallbackName(Const.CashCallback.CashCallbackGameRewardKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.CashCallback.CashCallbackGameRewardKey) + "();");
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (hasCallbackName(Const.CashCallback.CashCallbackFailKey)) {
                // The error text is escaped and then wrapped in double quotes. For example, the
                // message say "hi" is emitted as the string literal "say \"hi\"".
                JSPluginUtil.evalString(getCallbackName(Const.CashCallback.CashCallbackFailKey) + "(\"" + escapeJs(errorMsg) + "\");");
            }
        }

        @Override
        public void onRequestError(String errorMsg) {
            if (hasCallbackName(Const.CashCallback.CashCallbackFailKey)) {
                // Request failures use the same fail callback as onError, so JS receives both
                // kinds the same way.
                JSPluginUtil.evalString(getCallbackName(Const.CashCallback.CashCallbackFailKey) + "(\"" + escapeJs(errorMsg) + "\");");
            }
        }
    };

    /**
     * Field initializers run in textual order, so mCallback is already set when this presenter is
     * built. Declaring this field first would pass null.
     */
    private HzztCashGamePresenter cashGamePresenter = new HzztCashGamePresenter(mCallback);

    // 转义文本，使其能安全放入JS双引号字符串
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are replaced first. Otherwise the backslashes just added for quotes and line
        // breaks would be doubled.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 上报游戏结算
     *
     * @param gameKey    //游戏标识
     * @param gameReward //游戏奖励
     */
    public void reportGameCashReward(String gameKey, String gameReward) {
        // The presenter takes the reward first and the key second, the reverse of this method's
        // parameters.
        cashGamePresenter.reportGameCashReward(gameReward, gameKey);
    }

}
