/*
 * Connects the home-screen presenter to script callbacks. getMarqueeMsg asks the presenter for
 * marquee data, and the presenter reports back through the listener it was built with. That
 * listener serializes the marquee result to JSON and passes it to the function registered under
 * the home success key. Both error paths pass the message as a quoted string to the home fail key.
 * The other results are ignored, and nothing is evaluated when no name is registered for a key.
 */
package com.ixneria.bridge.cocoscreator.home;

import com.ixneria.bridge.cocoscreator.utils.BaseHelper;
import com.ixneria.bridge.cocoscreator.utils.Const;
import com.ixneria.bridge.cocoscreator.utils.JSPluginUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.task.sdk.IView.home.IHzztHomeView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeRecInfo;
import com.ixneria.task.sdk.presenter.home.HzztHomePresenter;

import org.json.JSONObject;

public class HzztGameHomeHelper extends BaseHelper {

    /**
     * This field must stay above homePresenter, because field initializers run in order and the
     * presenter would otherwise be built with a null listener.
     */
    private IHzztHomeView mCallback = new IHzztHomeView() {
        @Override
        public void marqueeInfos(HzztHomeMarqueeInfo info) {
            if (hasCallbackName(Const.HomeCallback.HomeCallbackSuccessKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.HomeCallback.HomeCallbackSuccessKey) + "(" + JsonUtils.parseObj2Json(info) + ");");
            }

        }

        @Override
        public void earnAndActInfos(HzztEarnAndActInfo info) {

        }

        @Override
        public void recGameAndFastTask(GameAndTaskBean bean) {

        }

        @Override
        public void recPopupTask(HzztHomeRecInfo info) {

        }

        @Override
        public void onError(String msg) {
            if (hasCallbackName(Const.HomeCallback.HomeCallbackFailKey)) {
                // JSONObject.quote escapes the text and wraps it in double quotes, so it forms a
                // valid string literal in the evaluated script, turning a"b into "a\"b".
                // String.valueOf turns a null message into the text null.
                JSPluginUtil.evalString(getCallbackName(Const.HomeCallback.HomeCallbackFailKey) + "(" + JSONObject.quote(String.valueOf(msg)) + ");");
            }
        }

        @Override
        public void onRequestError(String msg) {
            if (hasCallbackName(Const.HomeCallback.HomeCallbackFailKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.HomeCallback.HomeCallbackFailKey) + "(" + JSONObject.quote(String.valueOf(msg)) + ");");
            }
        }

        @Override
        public void headerConfig(HzztHomeHeaderConfig config) {

        }
    };
    /**
     * The activity is read once, when this helper is constructed.
     */
    private HzztHomePresenter homePresenter = new HzztHomePresenter(mCallback, JSPluginUtil.getActivity());


    public void getMarqueeMsg() {
        homePresenter.getHomeMarqueeMsg();
    }
}
