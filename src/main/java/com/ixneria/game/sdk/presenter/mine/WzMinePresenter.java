/*
 * Builds the personal-center menu. Each call parses a fresh MineCategoryInfo from the bundled
 * personal.json asset, fills in binding details from the header info, and hands the result to
 * mMineView.mineItemSuccess.
 */
package com.ixneria.game.sdk.presenter.mine;

import android.content.Context;
import android.text.TextUtils;

import com.hz.sdk.core.utils.AssetsUtils;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;

import java.util.List;

public class WzMinePresenter extends HzztMinePresenter {

    public WzMinePresenter(IHzztMineView mineView, Context mContext) {
        super(mineView, mContext);
    }

    @Override
    public void categoryList(HzztMineHeaderInfo headerInfo) {
        // Because the asset is parsed again on every call, items start from their JSON values and
        // a description set on an earlier call never carries over.
        MineCategoryInfo categoryInfo = JsonUtils.parseJson2Obj(AssetsUtils.getDataFromAsset(mContext, "personal.json"), MineCategoryInfo.class);
        List<MineCategoryInfo.CenterListBean> centerListBeans = categoryInfo.getCenterList();
        // Only items whose operater is phone, wechat or master change. A non-empty header value
        // sets the description and bindStatus 1; a null or empty one sets bindStatus 0 and leaves
        // the JSON description in place.
        for (int i = 0; i < centerListBeans.size(); i++) {
            MineCategoryInfo.CenterListBean centerListBean = centerListBeans.get(i);
            //绑定手机号
            if ("phone".equals(centerListBean.getOperater())) {
                String phone = headerInfo.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    // Keeps the first three characters and everything from index 7 on, so
                    // 12345678901 becomes 123****8901. The number must have at least seven
                    // characters for substring(7).
                    centerListBean.setDescription(phone.substring(0, 3) + "****" + phone.substring(7));
                    centerListBean.setBindStatus(1);
                } else {
                    centerListBean.setBindStatus(0);
                }
            }
            //绑定微信
            else if ("wechat".equals(centerListBean.getOperater())) {
                String nickName = headerInfo.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    centerListBean.setDescription(nickName);
                    centerListBean.setBindStatus(1);
                } else {
                    centerListBean.setBindStatus(0);
                }
            } else if ("master".equals(centerListBean.getOperater())) {
                String masterId = headerInfo.getMasterId();
                if (!TextUtils.isEmpty(masterId)) {
                    centerListBean.setDescription(masterId);
                    centerListBean.setBindStatus(1);
                } else {
                    centerListBean.setBindStatus(0);
                }
            }
        }
        mMineView.mineItemSuccess(categoryInfo);
    }


}
