/*
 * Connects the member-info presenter to script callbacks. getMineInfo triggers
 * presenter.memberInfo, and the presenter answers through mineListener. A non-null header result
 * is serialized to JSON and passed to the function registered under the mine success key. Either
 * error path sends the quoted message to the mine fail key. Category results are ignored.
 */
package com.ixneria.bridge.cocoscreator.mine;

import android.app.Activity;

import com.ixneria.bridge.cocoscreator.utils.BaseHelper;
import com.ixneria.bridge.cocoscreator.utils.Const;
import com.ixneria.bridge.cocoscreator.utils.JSPluginUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;

import org.json.JSONObject;

public class HzztMineHelper extends BaseHelper {
    private IHzztMineView mineListener = new IHzztMineView() {
        @Override
        public void personalHeaderConfig(HzztMineHeaderInfo info) {
            // A null header result is dropped silently, and no fail callback is sent for it.
            if (info == null) return;
            String json = JsonUtils.parseObj2Json(info);
            if (hasCallbackName(Const.MineCallback.MineCallbackSuccessKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.MineCallback.MineCallbackSuccessKey) + "(" + json + ");");
            }
        }

        @Override
        public void mineItemSuccess(MineCategoryInfo info) {

        }

        @Override
        public void onError(String msg) {
            if (hasCallbackName(Const.MineCallback.MineCallbackFailKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.MineCallback.MineCallbackFailKey) + "(" + JSONObject.quote(String.valueOf(msg)) + ");");
            }
        }

        @Override
        public void onRequestError(String msg) {
            if (hasCallbackName(Const.MineCallback.MineCallbackFailKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.MineCallback.MineCallbackFailKey) + "(" + JSONObject.quote(String.valueOf(msg)) + ");");
            }
        }
    };


    /**
     * mActivity and mineListener must both be initialized before presenter, since field
     * initializers run top to bottom and would otherwise pass null.
     */
    private Activity mActivity = JSPluginUtil.getActivity();
    private HzztMinePresenter presenter = new HzztMinePresenter(mineListener, mActivity);


    public void getMineInfo() {
        presenter.memberInfo();
    }
}
