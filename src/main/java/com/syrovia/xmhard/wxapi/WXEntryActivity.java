package com.syrovia.xmhard.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录和分享回调的中转Activity
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
