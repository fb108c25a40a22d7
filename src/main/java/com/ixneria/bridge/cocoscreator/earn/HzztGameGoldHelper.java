/*
 * Connects gold-reward and exchange requests to the game's JavaScript. Each public method hands
 * its request to HzztGoldGamePresenter, and the presenter reports back through mCallBack. Each
 * callback looks up a JS function name under a Const.GoldCallback key from BaseHelper and, if one
 * is registered, runs it through JSPluginUtil.evalString. Numbers are passed as bare literals,
 * objects as JSON text, and error messages as escaped double-quoted strings.
 */
package com.ixneria.bridge.cocoscreator.earn;

import com.ixneria.bridge.cocoscreator.utils.BaseHelper;
import com.ixneria.bridge.cocoscreator.utils.Const;
import com.ixneria.bridge.cocoscreator.utils.JSPluginUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.task.sdk.IView.earn.IGameGoldRewardCallBack;
import com.ixneria.task.sdk.entity.earn.GoldExchangeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGoldGamePresenter;

public class HzztGameGoldHelper extends BaseHelper {

    private IGameGoldRewardCallBack mCallBack = new IGameGoldRewardCallBack() {

        @Override
        public void onVideoGoldReward(int videoGold) {
            if (hasCallbackName(Const.GoldCallback.GoldCallbackVideoRewardKey)) {
                // videoGold is written as a bare number, so a reward of 50 produces a call with
                // the argument 50.
                JSPluginUtil.evalString(getCallbackName(Const.GoldCallback.GoldCallbackVideoRewardKey) + "(" + videoGold + ");");
            }
        }

        @Override
        public void onGameGoldReward() {
            if (hasCallbackName(Const.GoldCallback.GoldCallbackGameRewardKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.GoldCallback.GoldCallbackGameRewardKey) + "();");
            }
        }

        @Override
        public void onGoldExchangeInfo(GoldExchangeBean goldExchangeInfo) {
            if (hasCallbackName(Const.GoldCallback.GoldCallbackExchangeInfoKey)) {
                // The bean is turned into JSON and inserted unquoted, so JS receives an object
                // literal, not a string.
                JSPluginUtil.evalString(getCallbackName(Const.GoldCallback.GoldCallbackExchangeInfoKey)
                        + "(" + JsonUtils.parseObj2Json(goldExchangeInfo) + ");");
            }
        }

        @Override
        public void onGoldExchange(String json) {
            if (hasCallbackName(Const.GoldCallback.GoldCallbackExchangeKey)) {
                // The json string is inserted as is, without escaping. It therefore has to be
                // valid JS expression text already.
                JSPluginUtil.evalString(getCallbackName(Const.GoldCallback.GoldCallbackExchangeKey) + "(" + json + ");");
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (hasCallbackName(Const.GoldCallback.GoldCallbackFailKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.GoldCallback.GoldCallbackFailKey) + "(\"" + escapeJs(errorMsg) + "\");");
            }
        }

        @Override
        public void onRequestError(String errorMsg) {
            if (hasCallbackName(Const.GoldCallback.GoldCallbackFailKey)) {
                // Request failures share the fail callback with onError.
                JSPluginUtil.evalString(getCallbackName(Const.GoldCallback.GoldCallbackFailKey) + "(\"" + escapeJs(errorMsg) + "\");");
            }
        }
    };

    /**
     * Initialized after mCallBack in textual order, so the presenter receives the listener rather
     * than null.
     */
    private HzztGoldGamePresenter goldGamePresenter = new HzztGoldGamePresenter(mCallBack);

    // 转义文本，使其能安全放入JS双引号字符串
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes go first so that the escapes added for quotes and line breaks are not
        // doubled. For example, he said "no" becomes he said \"no\".
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void reportVideoGoldReward() {
        goldGamePresenter.reportVideoGoldReward();
    }

    /**
     * 上报游戏结算
     *
     * @param gameKey    //游戏标识
     * @param gameReward //游戏奖励
     */
    public void reportGameGoldReward(String gameKey, String gameReward) {
        // Arguments go to the presenter reward first, then key, which reverses this method's
        // order.
        goldGamePresenter.reportGameGoldReward(gameReward, gameKey);
    }

    public void getGoldExchangeInfo() {
        goldGamePresenter.getGoldExchangeInfo();
    }

    public void goldExchange(int money) {
        // money is passed on unchanged, and the result comes back through onGoldExchange.
        goldGamePresenter.goldExchange(money);
    }

}
