/*
 * Groups the fixed strings the module shares: two marker names and the app id, event-bus tags, the
 * preference file and its key names, ad placement ids, intent extra keys, push target keys,
 * sign-in activity keys and web and API addresses. Nothing here holds state. Each nested interface
 * acts as a namespace whose fields are implicitly public static final, so they are compile-time
 * constants that callers can use in switch cases and annotations.
 */
package com.ixneria.core;

/**
 * Declared as an interface so every field, including those of the nested interfaces, is a constant
 * without extra modifiers; a class that implements it pulls all these names into its own scope.
 */
public interface Constants {
    String REQUEST_NOT_NEED_ENCRYPT = "RequestNotNeedEncrypt";
    String NOT_NEED_TOKEN = "NotNeedToken";
    /**
     * 手机号正则校验
     */
    String MOBILE_REGULAR = "^1[3456789]\\d{9}$";
    /**
     * init writes this into preferences on every call, getAppid reads it back, and getYzAesKey
     * uses it as the key prefix.
     */
    String APP_ID = "10010";

    /**
     * Tags for event-bus messages; a sender and a receiver must use the same constant for a
     * message to match, since only the string value is compared.
     */
    interface EventBusTag {
        String UPDATE_HOME_DATA = "update_home_data";
        String UPDATE_MINE_CONFIG = "update_mine_config";
        String UPDATE_GOLD_DATA = "update_gold_data";
    }

    /**
     * 存储在sp中的key
     */
    interface SpConstants {
        /**
         * SP_NAME is the preference file that HzztSdkHelper passes on each read and write; the
         * keys after it are entries within that one file.
         */
        String SP_NAME = "hzzt_task_sdk";
        String TASK_APPID = "hzzt_task_appid";
        String TASK_USER_ID = "hzzt_task_user_id";
        String TASK_INVITE_CODE = "hzzt_task_invite_code";
        String TASK_CID = "hzzt_task_cid";
        /**
         * Unlike the other keys, TASK_APPID_CONFIG holds a whole HzztSdkConfigInfo object, written
         * by setHzztConfigInfo and cast back in getHzztConfigInfo.
         */
        String TASK_APPID_CONFIG = "task_appid_config";
        /**
         * The OAID entry is written by saveOaid and read by getOaid; TASK_IMEI and the keys below
         * have no reader in HzztSdkHelper.
         */
        String TASK_OAID = "hzzt_task_oaid";
        String TASK_IMEI = "hzzt_task_imei";
        String TASK_SEARCH_HISTORY = "task_search_history";

        String SP_SPLASH_COUNT = "sp_splash_count";

        String SP_ADVERTISEMENT_LAST_SHOW_TIME = "sp_advertisement_last_show_time";

        String SP_REWARD_VIDEO_TYPE = "sp_reward_video_type";
        /**
         * Each TIME_ value is "time_" followed by the matching AdConfigId value: for example,
         * TIME_SIGN_BANNER is "time_" plus SIGN_BANNER's "sign_banner". TIME_APP_SPLASH breaks the
         * pattern and keeps its upper-case name.
         */
        String TIME_APP_SPLASH = "TIME_APP_SPLASH";
        String TIME_HOME_CONTINUE_GAIN_BANNER = "time_home_continue_gain_banner";
        String TIME_HOME_TASK_RECOMMEND_BANNER = "time_home_task_recommend_banner";
        String TIME_HOME_BOTTOM_BANNER = "time_home_bottom_banner";
        String TIME_SIGN_BANNER = "time_sign_banner";
        String TIME_TASK_GOLD_INCENTIVE_VIDEO = "time_task_gold_incentive_video";
        String TIME_TASK_GOLD_SWIPE_VIDEO_BANNER = "time_task_gold_swipe_video_banner";
        String TIME_TASK_GOLD_INCENTIVE_VIDEO_BANNER = "time_task_gold_incentive_video_banner";
        String TIME_TASK_GOLD_SHARE_INFO_FLOW = "time_task_gold_share_info_flow";
        String TIME_MY_BOTTOM_BANNER = "time_my_bottom_banner";


    }

    /**
     * Ad placement ids; each one has a TIME_ counterpart in SpConstants built from the same text.
     */
    interface AdConfigId {
        String APP_SPLASH = "app_splash";
        //连续赚金币
        String HOME_CONTINUE_GAIN_BANNER = "home_continue_gain_banner";
        //首页任务推荐
        String HOME_TASK_RECOMMEND_BANNER = "home_task_recommend_banner";
        //激励视频
        String TASK_GOLD_INCENTIVE_VIDEO = "task_gold_incentive_video";
        //滑动视频
        String TASK_GOLD_SWIPE_VIDEO_BANNER = "task_gold_swipe_video_banner";
        //金币任务激励视频banner
        String TASK_GOLD_INCENTIVE_VIDEO_BANNER = "task_gold_incentive_video_banner";
        //分享信息流
        String TASK_GOLD_SHARE_INFO_FLOW = "task_gold_share_info_flow";
        //签到页底部banner
        String SIGN_BANNER = "sign_banner";

        //首页底部banner
        String HOME_BOTTOM_BANNER = "home_bottom_banner";
        //我的主页底部banner
        String MY_BOTTOM_BANNER = "my_bottom_banner";

    }

    /**
     * Keys for intent extras; the launching side and the receiving side must use the same
     * constant.
     */
    interface IntentJumpConstants {

        String FROM_BACKGROUND = "from_background";
        String DIALOG_FRAGMENT_INTENT_KEY = "dialog_fragment_intent_key";
    }


    /**
     * 推送跳转页面对应的key
     */
    interface JPushConstants {
        /**
         * Page keys carried by a push, compared as plain strings, so a changed value no longer
         * matches what a payload sends.
         */
        String TASK_GOLD = "task_gold";
        String TASK_GAME = "task_game";
        String TASK_FAST = "task_fast";
        String TASK_GAME_DETAIL = "task_game_detail";
        String TASK_FAST_DETAIL = "task_fast_detail";
        String HOME = "home";
        String WEB_URL = "web_url";
    }

    interface SignConstants {
        String ACTIVITY_SIGN_NOVEL = "activity_sign_novel";
        String ACTIVITY_SIGN_TASK = "activity_sign_task";
        String ACTIVITY_SIGN_TASK_EXPLORE = "activity_sign_task_explore";
        String ACTIVITY_SIGN_INCENTIVE_VIDEO = "activity_sign_incentive_video";
        String ACTIVITY_SIGN_SWIPE_VIDEO = "activity_sign_swipe_video";
        String ACTIVITY_SIGN_MIN_GAME = "activity_sign_min_game";
    }

    /**
     * 网页及接口地址
     */
    interface UrlConstants {
        /**
         * Base for the page addresses below. They are joined by string concatenation at compile
         * time, so changing this base moves all of them together. It ends in a slash, so the
         * appended paths must not start with one.
         */
        String WEB_MAIN = "https://service.example/wzpage/";
        /**
         * 接口请求的基础域名
         */
        String ADMIN_DOMAIN = "https://service.example/";
        /**
         * A second API base, kept apart from ADMIN_DOMAIN and using plain http where the other two
         * bases use https.
         */
        String ADMIN_DOMAIN_YD = "http://gateway.example/";
        /**
         * 注册协议地址
         */
        String USER_PROTOCOL_URL = WEB_MAIN + "protocol/userProtocol.html";

        /**
         * 服务协议地址
         */
        String SERVICE_PROTOCOL_URL = WEB_MAIN + "protocol/serviceProtocol.html";

        /**
         * 邀请地址路径
         */
        String INVITE_URL = WEB_MAIN + "apprentice/apprentice.html";

        /**
         * 发现路径
         */
        String DISCOVER = "discover/discover.html";

        /**
         * 提现
         * 地址路径
         */
        String CASH_URL = WEB_MAIN + "withdraw/oneMoneyWithdraw.html";

        /**
         * 兑换金币
         */
        String GOLD_EXCHANGE = WEB_MAIN + "user/goldConversion.html";
    }
}
