package com.ixneria.sdk.yilan.http.IView;

import com.ixneria.core.base.IBaseView;
import com.ixneria.sdk.yilan.entity.YiLanConfigInfo;

/**
 * 刷小视频页面接口
 */
public interface IYiLanView extends IBaseView {

    /**
     * 小视频配置，解析失败时为 null
     */
    void getYiLanConfig(YiLanConfigInfo infoEntity);

    /**
     * 金币奖励上报成功
     */
    void upLoadRewardSuccess();
}
