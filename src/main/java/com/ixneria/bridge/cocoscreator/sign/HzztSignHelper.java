/*
 * Connects the sign-in presenter to script callbacks. The public methods forward requests to
 * signPresenter, which reports through signListener. Sign info goes to the success key, an applied
 * sign result goes to the apply-success key, and every failure goes as a quoted string to the fail
 * key. A video or game reward first calls its own key with no argument, then re-requests sign info
 * so the success key receives the updated state. A user without a WeChat binding is sent through
 * binding, and that outcome is reported as a failure either way.
 */
package com.ixneria.bridge.cocoscreator.sign;

import android.app.Activity;

import com.ixneria.bridge.cocoscreator.utils.BaseHelper;
import com.ixneria.bridge.cocoscreator.utils.Const;
import com.ixneria.bridge.cocoscreator.utils.JSPluginUtil;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.presenter.sign.HzztSignPresenter;

import org.json.JSONObject;

public class HzztSignHelper extends BaseHelper {

    private Activity mActivity = JSPluginUtil.getActivity();
    private IHzztSignView signListener = new IHzztSignView() {
        @Override
        public void signActivityInfo(HzztSignInfo info) {
            if (info == null) return;
            String json = JsonUtils.parseObj2Json(info);
            handleOnSuccess(json);
        }

        @Override
        public void canNotSign(String msg) {
            handleOnFail(msg);
        }

        @Override
        public void signWithOutWechat() { // 用户无微信授权
            // Both outcomes go to the fail callback, because the original sign request did not
            // complete, and on success the script gets a message asking the user to retry.
            new BindWechatUtil().wechatAuth(mActivity, new HttpResponse() {
                @Override
                public void onSuccess(Object data) {
                    L.e("绑定微信成功，请重试！");
                    handleOnFail("绑定微信成功，请重试！");
                }

                @Override
                public void onFail(String msg) {
                    L.e("绑定微信失败，errMsg: " + msg);
                    handleOnFail(msg);
                }
            });
        }

        @Override
        public void incentiveRewardSuccess() {
            L.e("签到激励视频奖励成功");
            if (hasCallbackName(Const.SignCallback.SignCallbackVideoRewardKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.SignCallback.SignCallbackVideoRewardKey) + "();");
            }
            // The refreshed data arrives later through signActivityInfo and handleOnSuccess, not
            // from this call.
            getSignInfo();
        }

        @Override
        public void gameTaskRewardSuccess() {
            L.e("签到游戏奖励成功");
            if (hasCallbackName(Const.SignCallback.SignCallbackGameRewardKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.SignCallback.SignCallbackGameRewardKey) + "();");
            }
            getSignInfo();
        }

        @Override
        public void signApplySuccess(SignResultInfo info) {
            L.e("签到成功");
            // The success log above is written even when info is null, but no callback is made in
            // that case.
            if (info == null) return;
            String json = JsonUtils.parseObj2Json(info);
            if (hasCallbackName(Const.SignCallback.SignCallbackApplySuccessKey)) {
                JSPluginUtil.evalString(getCallbackName(Const.SignCallback.SignCallbackApplySuccessKey) + "(" + json + ");");
            }
        }

        @Override
        public void signExtractSuccess(SignResultInfo info) {

        }

        @Override
        public void onError(String msg) {
            handleOnFail(msg);
        }

        @Override
        public void onRequestError(String msg) {
            handleOnFail(msg);
        }
    };

    /**
     * Built after signListener, since a listener declared below would still be null here.
     */
    private HzztSignPresenter signPresenter = new HzztSignPresenter(mActivity, signListener);


    /**
     * The json text is inserted unquoted as the call argument, so it must already be a serialized
     * object.
     */
    private void handleOnSuccess(String json) {
        if (hasCallbackName(Const.SignCallback.SignCallbackSuccessKey)) {
            JSPluginUtil.evalString(getCallbackName(Const.SignCallback.SignCallbackSuccessKey) + "(" + json + ");");
        }
    }

    /**
     * A null msg becomes the quoted text "null", so the fail callback still receives a string.
     */
    private void handleOnFail(String msg) {
        if (hasCallbackName(Const.SignCallback.SignCallbackFailKey)) {
            JSPluginUtil.evalString(getCallbackName(Const.SignCallback.SignCallbackFailKey) + "(" + JSONObject.quote(String.valueOf(msg)) + ");");
        }
    }


    public void getSignInfo() {
        signPresenter.signDetailInfo();
    }

    public void getVideoReward() {
        signPresenter.incentiveGetReward("1");
    }

    public void getGameReward(String taskId) {
        // taskId is passed through unchanged, with no null or empty check.
        signPresenter.gameTaskGetReward(taskId);
    }

    public void signApply() {
        signPresenter.signApply();
    }

}
