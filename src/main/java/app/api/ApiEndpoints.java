/*
 * Builds the full request URLs for the app's network calls. It also holds the shared response
 * codes, message texts and storage paths. Each getter reads the API base from the ServerUrls
 * singleton at call time, then appends a group prefix such as user/, money/, walk/ or part_job/
 * and a leaf path. The two log URLs are the exception: they join the fixed BASE_URL constant with
 * a file name and never pass through ServerUrls. The instance fields are only read, so the one
 * instance from getInstance serves every caller.
 */
package app.api;

import android.os.Environment;

import app.session.ServerUrls;

public class ApiEndpoints {
    /**
     * Created on the first getInstance call and kept for the life of the process; no other code
     * here assigns it.
     */
    private static ApiEndpoints INSTANCE;

    /**
     * Locks on the class object on every call, not only the first, so two threads racing on first
     * use still get the same instance.
     */
    public static ApiEndpoints getInstance() {
        synchronized (ApiEndpoints.class) {
            if (INSTANCE == null) {
                INSTANCE = new ApiEndpoints();
            }
            return INSTANCE;
        }
    }

    /**
     * Only the numbers are defined here; code that reads a response compares its status value
     * against these constants.
     */
    public static final int RESPONSE_CODE_10007 = 10007;
    public static final int RESPONSE_CODE_10008 = 10008;
    public static final int RESPONSE_CODE_11001 = 11001;
    public static final int RESPONSE_CODE_10009 = 10009;
    public static final int RESPONSE_CODE_NEG_1 = -1;
    public static final int RESPONSE_CODE_0 = 0;
    public static final int RESPONSE_CODE_1 = 1;
    public static final int RESPONSE_CODE_2 = 2;
    public static final int RESPONSE_CODE_NEG_2 = -2;
    /**
     * Holds the same value as RESPONSE_CODE_NEG_1, and RESPONSE_CODE_1_ALT equals RESPONSE_CODE_1,
     * so a switch cannot list both names of either pair as separate cases.
     */
    public static final int RESPONSE_CODE_NEG_1_ALT = -1;
    public static final int RESPONSE_CODE_1_ALT = 1;
    public static final int RESPONSE_CODE_208 = 208;
    public static final int RESPONSE_CODE_308 = 308;
    public static final int RESPONSE_CODE_408 = 408;
    public static final int RESPONSE_CODE_508 = 508;
    public static final int RESPONSE_CODE_608 = 608;
    public static final int RESPONSE_CODE_708 = 708;
    public static final int RESPONSE_CODE_1010 = 1010;
    public static final int RESPONSE_CODE_1114 = 1114;
    public static final int RESPONSE_CODE_1117 = 1117;
    public static final int RESPONSE_CODE_1118 = 1118;
    public static final int RESPONSE_CODE_1702 = 1702;
    public static final int RESPONSE_CODE_1102 = 1102;
    public static final int RESPONSE_CODE_1119 = 1119;
    public static final int RESPONSE_CODE_1120 = 1120;
    public static final int RESPONSE_CODE_1123 = 1123;
    public static final int RESPONSE_CODE_1124 = 1124;
    public static final int RESPONSE_CODE_6 = 6;
    /**
     * Fixed message texts in Chinese, exposed as public constants next to the codes.
     */
    public static final String REQUEST_FAILED_MESSAGE = "请求失败，请检查网络连接状态";
    public static final String BAD_RESPONSE_FORMAT_MESSAGE = "服务器返回数据格式不正确";
    public static final String TEST_BASE_URL = "http://staging.example";
    public static final String BASE_URL = "http://server.example";
    private String LOG_UPLOAD_FILE = "/llzlogs.json";
    private String AD_LOG_FILE = "/ad_log.json";

    private String USER_PATH = "user/";
    private String HONGBAO_TASK_PATH = "hongbao_task";
    private String REPORT_DEADLY_PATH = "report_deadly";

    /**
     * Paths that carry their own group, like ad/config, are appended straight to the base without
     * USER_PATH.
     */
    private String AD_CONFIG_PATH = "ad/config";

    private String LOGIN_PATH = "login";
    private String AUTO_LOGIN_PATH = "auto_login";
    private String LOGOUT_PATH = "loginOut";
    private String CHECK_MOBILE_PATH = "check_mobile";
    private String BIND_MOBILE_PATH = "bind_mobile";
    private String BIND_ALIPAY_PATH = "bind_alipay";
    private String BIND_WEIXIN_PAY_PATH = "bind_weixinpay";
    //绑定微信但不绑定手机
    private String BIND_WEIXIN_PAY_NO_PHONE_PATH = "bind_weixinpay_nonephone";
    private String VERSION_COMPARE_PATH = "version_compare";
    private String PERSONAL_CENTER_PATH = "personal_center";
    private String ACTIVATION_PATH = "activation";
    private String SEND_SMS_PATH = "send_sms";
    private String VIDEO_CONFIG_PATH = "video_config";

    private String VERIFICATION_PATH = "verification_toutiao";
    private String SHARE_IMAGE_PATH = "share/share_img";

    /**
     * Prefix joined with the detail, coupon and withdrawal-record leaf names below by the getters
     * near the end of the class.
     */
    private String MONEY_PATH = "money/";
    private String WITH_DRAW_COUPON_PATH = "with_draw_coupon";
    private String DETAIL_LIST_PATH = "detail_list";
    private String EXCHANGE_COUPON_RECORD_PATH = "exchange_coupon_record";
    private String COUPON_RECEIVE_PATH = "coupon_receive";
    private String WITHDRAWALS_RECORD_PATH = "withdrawals_record2";
    private String DETAIL_LIST_SOURCE_PATH = "detail_list_source";
    /**
     * Although it sits in this group, getWithdrawWayListUrl joins it with USER_PATH rather than
     * MONEY_PATH.
     */
    private String WITHDRAW_WAY_LIST_PATH = "withdraw_way_list";

    /**
     * These hold the same strings as LOGIN_PATH and AUTO_LOGIN_PATH. As a result, getLoginUrl and
     * getLoginAltUrl return identical URLs, as do getAutoLoginUrl and getAutoLoginAltUrl.
     */
    private String LOGIN_ALT_PATH = "login";
    private String AUTO_LOGIN_ALT_PATH = "auto_login";
    private String EXCHANGE_COIN_PAGE_PATH = "coin/exchange_coin_page";
    private String EXCHANGE_COIN_PATH = "coin/exchange_coin";
    private String DAILY_TASK_PATH = "daily_task";

    private String PERSONAL_CENTER_TIPS_PATH = "personal_center_tips";

    private String BIND_SHARE_PATH = "share/bind_share";
    /**
     * Resolved once, when the class is first initialized, from the external storage root at that
     * moment. It ends in a slash so a file name can be appended directly; for example, a root of
     * /storage/emulated/0 gives /storage/emulated/0/caoliao/cache/.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/caoliao/" + "cache/";
    /**
     * Also fixed at class initialization, but built without getAbsoluteFile and with no trailing
     * slash, so a separator must be added before any child name.
     */
    public static final String WECHAT_MESSAGE_DIR = Environment.getExternalStorageDirectory() + "/tencent" + "/MicroMsg";
    private String SHARE_RECEIVE_INVITATION_PATH = "share/share_receive_invitation";
    private String SHARE_MAKE_PACKAGE_PATH = "share_make_package";
    private String SHARE_APPRENTICE_RECEIVE_PATH = "share_apprentice_receive_3_0";
    private String SHARE_RECEIVE_TASK_PATH = "share_receive_task";
    private String AD_ADDITIONAL_RECEIVE_PATH = "ad_additional_receive";
    private String SETTLEMENT_RECEIVE_PATH = "settlement_template/receive";
    private String REPORT_NODE_PATH = "report_node";
    private String REPORT_PACKAGE_PATH = "report_package";
    private String REPORT_GETUI_CLIENT_ID_PATH = "report_getui_clientid";
    private String BIND_DEVICE_PATH = "bind_device";
    private String KEFU_INFO_PATH = "kefu_info";
    //............walk
    private String WALK_PATH = "walk/";
    private String WALK_INDEX_PATH = "index";
    private String REPORT_WALK_PATH = "report_walk";
    private String RECEIVE_REWARD_PATH = "receive_reward";
    /**
     * Carries its own money/ segment and is appended directly to the base, not to MONEY_PATH.
     */
    private String MY_BALANCE_PATH = "money/my_balance";

    private String REPORT_POSITION_PATH = "ad/report_position_info";
    //...............part job
    private String PART_JOB_PATH = "part_job/";
    /**
     * Joined after part_job/, giving .../api/part_job/index here and .../api/part_job/receive for
     * the next path.
     */
    private String PART_JOB_INDEX_PATH = "index";
    private String PART_JOB_RECEIVE_PATH = "receive";
    //................action report....
    private String BEHAVIOR_PATH = "behavior";
    /**
     * Rebuilt on every call rather than cached, so each request uses the base that ServerUrls
     * returns at that moment.
     */
    public String getHongbaoTaskUrl() {
        //api/user/hongbao_task
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + HONGBAO_TASK_PATH;

    }

    public String getReportNodeUrl() {
        //   /user/report_node
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + REPORT_NODE_PATH;
    }

    public String getReportPackageUrl() {
        //   /user/report_package
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + REPORT_PACKAGE_PATH;
    }


    /**
     * No group prefix: the base plus settlement_template/receive.
     */
    public String getSettlementReceiveUrl() {
        //   /settlement_template/receive
        return ServerUrls.getInstance().getApiBaseUrl() + SETTLEMENT_RECEIVE_PATH;
    }

    public String getShareReceiveInvitationUrl() {
        //   /share/share_receive_invitation
        return ServerUrls.getInstance().getApiBaseUrl() + SHARE_RECEIVE_INVITATION_PATH;
    }

    public String getAdditionalReceiveUrl() {
        //   /user/ad_additional_receive
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + AD_ADDITIONAL_RECEIVE_PATH;
    }

    public String getAutoLoginUrl() {
        //   /user/auto_login
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + AUTO_LOGIN_ALT_PATH;
    }

    public String getBehaviorUrl() {
        // The behavior leaf is placed under user/, giving .../api/user/behavior.
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + BEHAVIOR_PATH;
    }

    public String getBindAlipayUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + BIND_ALIPAY_PATH;
    }

    public String getBindShareUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + BIND_SHARE_PATH;
    }

    public String getBindWeixinPayUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + BIND_WEIXIN_PAY_PATH;
    }

    /**
     * 微信登录绑定支付账号专用
     */
    public String getBindWeixinPayNoPhoneUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + BIND_WEIXIN_PAY_NO_PHONE_PATH;
    }

    public String getCheckMobileUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + CHECK_MOBILE_PATH;
    }

    public String getDailyTaskUrl() {
        ///api/user/daily_task
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + DAILY_TASK_PATH;
    }

    public String getLoginUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + LOGIN_ALT_PATH;
    }

    public String getPersonalCenterTipsUrl() {
        ///api/user/personal_center_tips
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + PERSONAL_CENTER_TIPS_PATH;
    }

    public String getShareApprenticeReceiveUrl() {
        ///api/user/share_apprentice_receive_3_0
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + SHARE_APPRENTICE_RECEIVE_PATH;
    }

    public String getShareImageUrl() {
        //api/share/share_img
        return ServerUrls.getInstance().getApiBaseUrl() + SHARE_IMAGE_PATH;
    }

    public String getShareMakePackageUrl() {
        ///api/user/share_make_package
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + SHARE_MAKE_PACKAGE_PATH;
    }

    public String getShareReceiveTaskUrl() {
        ///api/user/share_receive_task
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + SHARE_RECEIVE_TASK_PATH;
    }

    public String getVerificationUrl() {
        //api/user/verification_toutiao
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + VERIFICATION_PATH;
    }

    public String getVideoConfigUrl() {
        //api/user/video_config
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + VIDEO_CONFIG_PATH;
    }

    public String getWithdrawWayListUrl() {
        ///api/user/withdraw_way_list
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + WITHDRAW_WAY_LIST_PATH;
    }

    public String getSendSmsUrl() {
        //  /user/send_sms
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + SEND_SMS_PATH;
    }

    public String getVersionCompareUrl() {
        //  /user/version_compare
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + VERSION_COMPARE_PATH;
    }

    /**
     * Uses the walk/ prefix plus a leaf; the report and reward getters below follow the same
     * pattern with their own leaf names.
     */
    public String getWalkIndexUrl() {
        //  /walk/index
        return ServerUrls.getInstance().getApiBaseUrl() + WALK_PATH + WALK_INDEX_PATH;
    }

    public String getWalkReceiveRewardUrl() {
        //  /walk/receive_reward
        return ServerUrls.getInstance().getApiBaseUrl() + WALK_PATH + RECEIVE_REWARD_PATH;
    }

    public String getReportDeadlyUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + REPORT_DEADLY_PATH;
    }

    public String getWalkReportUrl() {
        //  /walk/report_walk
        return ServerUrls.getInstance().getApiBaseUrl() + WALK_PATH + REPORT_WALK_PATH;
    }

    /**
     * api/user/activation
     */
    public String getActivationUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + ACTIVATION_PATH;
    }


    public String getAdConfigUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + AD_CONFIG_PATH;
    }

    /**
     * Joins the constant BASE_URL with the file name instead of asking ServerUrls, so this URL
     * does not follow the API base.
     */
    public String getLogUploadUrl() {
        return BASE_URL + LOG_UPLOAD_FILE;
    }

    public String getAdLogUrl() {
        return BASE_URL + AD_LOG_FILE;
    }

    public String getReportPositionUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + REPORT_POSITION_PATH;
    }

    public String getAutoLoginAltUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + AUTO_LOGIN_PATH;
    }

    public String getBindDeviceUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + BIND_DEVICE_PATH;
    }

    public String getReportGetuiClientIdUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + REPORT_GETUI_CLIENT_ID_PATH;
    }

    /**
     * api/user/bind_mobile
     */
    public String getBindMobileUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + BIND_MOBILE_PATH;
    }

    /**
     * api/coin/exchange_coin
     */
    public String getExchangeCoinUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + EXCHANGE_COIN_PATH;
    }

    /**
     * api/coin/exchange_coin_page
     */
    public String getExchangeCoinPageUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + EXCHANGE_COIN_PAGE_PATH;
    }

    public String getKefuInfoUrl() {
        //api/user/kefu_info
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + KEFU_INFO_PATH;
    }

    public String getLoginAltUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + LOGIN_PATH;
    }

    public String getLogoutUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + LOGOUT_PATH;
    }

    /**
     * Uses the money/ prefix; the source, coupon and record getters below swap only the leaf.
     */
    public String getDetailListUrl() {
        //api/money/detail_list
        return ServerUrls.getInstance().getApiBaseUrl() + MONEY_PATH + DETAIL_LIST_PATH;
    }

    public String getDetailListSourceUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + MONEY_PATH + DETAIL_LIST_SOURCE_PATH;
    }

    public String getCouponReceiveUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + MONEY_PATH + COUPON_RECEIVE_PATH;
    }

    public String getExchangeCouponRecordUrl() {
        //api/money/exchange_coupon_record
        return ServerUrls.getInstance().getApiBaseUrl() + MONEY_PATH + EXCHANGE_COUPON_RECORD_PATH;
    }

    public String getWithdrawalsRecordUrl() {
        //api/money/withdrawals_record2
        return ServerUrls.getInstance().getApiBaseUrl() + MONEY_PATH + WITHDRAWALS_RECORD_PATH;
    }

    public String getWithDrawCouponUrl() {
        //api/money/with_draw_coupon
        return ServerUrls.getInstance().getApiBaseUrl() + MONEY_PATH + WITH_DRAW_COUPON_PATH;
    }

    public String getMyBalanceUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + MY_BALANCE_PATH;
    }

    public String getPartJobIndexUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + PART_JOB_PATH + PART_JOB_INDEX_PATH;
    }

    public String getPartJobReceiveUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + PART_JOB_PATH + PART_JOB_RECEIVE_PATH;
    }

    public String getPersonalCenterUrl() {
        //api/user/personal_center
        return ServerUrls.getInstance().getApiBaseUrl() + USER_PATH + PERSONAL_CENTER_PATH;
    }
}
