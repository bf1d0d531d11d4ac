/*
 * Holds the fixed values the app's network calls use: the app identity and signing key, the
 * service root, and the endpoint URLs grouped by area (login, user, wallet, bank card, car market,
 * lock car, business, activity, store, verification). Callers such as the password login screen
 * read APP_ID and APP_KEY to sign a request, then post JSON to one of these URLs. Every endpoint
 * here is built once, when the class loads, by appending a path to APP_BASE_URL, so changing that
 * one string moves them all together. The two agreement pages sit on a separate host, and the last
 * two fields are not built from the base at all. Some paths are shared by two names:
 * APP_GET_IMAGE_BASE_URL and APP_QUERY_BANK_URL both end in /carvendor/list, and
 * APP_ACTIVITY_LIST_HAVE_QUOTA_URL and APP_QUERY_USER_ACTIVITY_LIST_URL both end in
 * /caractivity/queryCurrentAndPublishedByUserId.
 */
package com.pribedor.carwaiter;

/**
 * 常量类
 */

public class Constant {

    /**
     * Sent in each signed request as appId, and also the first part of the string that is hashed
     * for the sign. For example, the password login hashes APP_ID + nonce + timestamp + APP_KEY
     * with MD5Utils.md5, so changing this value changes every sign computed from it.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * In the shown login code this is never set on the request bean; it is only appended last to
     * the string that is hashed, so it travels only inside the MD5 digest and never as a field of
     * its own.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    //接口基地址
    public static final String APP_BASE_URL = "https://api.service.example/adviser-service";

    //图片请求接口
    public static final String APP_GET_IMAGE_BASE_URL = APP_BASE_URL + "/carvendor/list";

    //获取验证码
    public static final String APP_GET_SMS_CODE_URL = APP_BASE_URL + "/login/sendSms";
    //验证码登录
    public static final String APP_LOGIN_WITH_SMS_CODE_URL = APP_BASE_URL + "/login/verifySms";
    //验证码注册
    public static final String APP_REGISTER_URL = APP_BASE_URL + "/login/register";
    //密码登录
    public static final String APP_LOGIN_WITH_PASSWORD_URL = APP_BASE_URL + "/login/verifyPas";
    //重置密码
    public static final  String APP_RESET_PASSWORD_URL = APP_BASE_URL + "/login/reloadPas";
    //退出登录
    public static final String APP_LOGOUT_URL = APP_BASE_URL + "/login/loginOut";


    //根据手机和token查询用户信息
    public static final String APP_USER_INFO_BY_TOKEN_URL = APP_BASE_URL + "/user/userInfoByToken";
    //修改用户信息
    public static final String APP_UPDATE_USER_INFO_URL = APP_BASE_URL + "/user/userUpdate";
    //完善用户信息
    public static final String APP_PERFECT_USER_INFO_URL = APP_BASE_URL + "/user/userInfo";
    //更新用户头像
    public static final  String APP_UPDATE_USER_HEAD_INFO_URL = APP_BASE_URL + "/user/updateHeadUserInfo";
    //根据token查询用户实名信息
    public static final String APP_QUERY_USER_OCR_INFO_URL = APP_BASE_URL + "/user/userOcrAueryByToken";
    //认证用户实名信息
    public static final String APP_AUTH_USER_OCR_INFO_URL = APP_BASE_URL + "/user/authUserOcrInfo";


    //查询用户钱包
    public static final String APP_QUERY_USER_WALLET_URL = APP_BASE_URL + "/account/query";
    //创建用户钱包
    public static final String APP_SET_WALLET_PASSWORD_URL = APP_BASE_URL + "/account/add";
    //登录用户钱包
    public static final String APP_LOGIN_WALLET_URL = APP_BASE_URL + "/account/login";
    //修改钱包密码验证码
    public static final String APP_UPDATE_WALLET_PASSWORD_SMS_URL = APP_BASE_URL + "/account/sendAccountSms";
    //修改钱包密码
    public static final String APP_UPDATE_WALLET_PASSWORD_URL = APP_BASE_URL + "/account/updatePassWord";
    //查询流水列表
    public static final String APP_QUERY_STREAM_LIST_URL = APP_BASE_URL + "/account/stream/query";
    //申请提现
    public static final String APP_REFLECT_URL = APP_BASE_URL + "/account/stream/reflect";
    //查询用户流水
    public static final String APP_QUERY_STREAM_LIST_BY_PAGE_URL = APP_BASE_URL + "/account/stream/queryListByPage";


    //查询用户银行卡信息
    public static final String APP_QUERY_USER_BANK_CARD_URL = APP_BASE_URL + "/account/bank/query";
    //查询银行卡
    public static final String APP_QUERY_BANK_URL = APP_BASE_URL + "/carvendor/list";
    //添加银行卡
    public static final String APP_ADD_BANK_CARD_URL = APP_BASE_URL + "/account/bank/add";


    //查询车源发布市场
    public static final String APP_QUERY_CAR_MARKET_LIST_URL = APP_BASE_URL + "/carmarket/queryAllCarMarket";
    //获取发布车源地址列表
    public static final String APP_ADDRESS_PROVINCE_CITY_URL = APP_BASE_URL + "/region/queryAllCarMarket";
    //发布车源
    public static final String APP_ISSUE_CAR_SOURCE_URL = APP_BASE_URL + "/carmarket/publishCar";
    //车源详情
    public static final String APP_QUERY_CAR_MARKET_DETAILS_URL = APP_BASE_URL + "/carmarket/queryCarMarketById";
    //根据用户id和车源类型查询发布车源
    public static final String APP_QUERY_USER_CAR_MARKET_LIST_URL = APP_BASE_URL+ "/carmarket/queryCarMarketByUserIdAndType";
    //删除已发布车源
    public static final String APP_DELETE_USER_CAR_MARKET_URL = APP_BASE_URL + "/carmarket/deletePublishedCarById";
    //屏蔽已发布车源
    public static final String APP_SHIELD_USER_CAR_MARKET_URL = APP_BASE_URL + "/carmarket/addCarMarketBlacklist";
    //举报已发布车源
    public static final String APP_COMPLAINT_USER_CAR_MARKET_URL = APP_BASE_URL + "/carmarket/complain";


    //查询可购(待补贴)车源列表
    public static final String APP_QUERY_OPTION_LIST_URL = APP_BASE_URL + "/carmodel/queryByParams";
    //根据活动id查询可购、待补贴、报名车源信息
    public static final String APP_QUERY_OPTION_BY_ACTIVITY_ID_URL = APP_BASE_URL + "/carmodel/queryByActivityIdAndCarmodelLevel";


    //标记车源
    public static final String APP_MARKING_LOCK_CAR_URL = APP_BASE_URL + "/lockCar/makerLockCar";
    //标记车源支付
    public static final String APP_MARKING_LOCK_CAR_PAY_URL = APP_BASE_URL + "/lockCar/createPayOrder";
    //查询用户支付过的锁车信息
    public static final String APP_QUERY_PAY_CAR_URL = APP_BASE_URL + "/lockCar/queryPayCar";
    //退款列表
    public static final String APP_CANCEL_QUOTA_LIST_URL = APP_BASE_URL + "/lockCar/refundListByPage";
    //取消锁车
    public static final String APP_CANCEL_QUOTA_URL = APP_BASE_URL + "/lockCar/cancelLockCar";


    //查询商务机会列表
    public static final String APP_QUERY_BUSINESS_LIST_URL = APP_BASE_URL + "/businessopportunities/queryList";
    //查询商务机会详情
    public static final String APP_QUERY_BUSINESS_DETAILS_URL = APP_BASE_URL + "/businessopportunities/queryById";
    //保存机会备注
    public static final String APP_SAVE_BUSINESS_URL = APP_BASE_URL +"/businessopportunities/saveRemark";
    //删除商务机会
    public static final String APP_DELETE_BUSINESS_URL = APP_BASE_URL + "/businessopportunities/remove";


    //查询当前和已发布的活动列表
    public static final String APP_ACTIVITY_LIST_NOW_URL = APP_BASE_URL + "/caractivity/queryCurrentAndPublished";
    //查询过去和已发布的活动列表
    public static final String APP_ACTIVITY_LIST_PAST_URL = APP_BASE_URL + "/caractivity/queryPastAndPublished";
    //查询当前已发布并且有锁车额度的车辆信息
    public static final String APP_ACTIVITY_LIST_HAVE_QUOTA_URL = APP_BASE_URL + "/caractivity/queryCurrentAndPublishedByUserId";
    //活动详情
    public static final String APP_ACTIVITY_DETAILS_URL = APP_BASE_URL + "/caractivity/queryCurrentAndPublishedById";
    //活动分享
    public static final String APP_SHARE_URL = APP_BASE_URL + "/caractivity/queryShareAcitivityByAcitivityId";
    //查询参与过的活动列表
    public static final String APP_QUERY_USER_ACTIVITY_LIST_URL  = APP_BASE_URL + "/caractivity/queryCurrentAndPublishedByUserId";


    //查询4S店列表
    public static final String APP_4S_STORE_LIST_URL = APP_BASE_URL + "/carfoursshop/queryByActivityIdOrProvinceOrCity";

    //查询认证列表
    public static final String APP_QUERY_VERIFICATION_LIST_URL = APP_BASE_URL + "/carprofit/queryByUserIdAndStatus";
    //创建认证
    public static final String APP_CREATE_VERIFICATION_URL = APP_BASE_URL + "/carprofit/add";
    //查询认证详情
    public static final String APP_QUERY_VERIFICATION_DETAILS_URL = APP_BASE_URL + "/carprofit/detail";
    //查询收益列表
    public static final String APP_QUERY_VERIFICATION_LIST_BY_PAGE_URL = APP_BASE_URL + "/carprofit/queryListByPage";


    //隐私协议H5
    public static final String APP_PRIVACY_DEAL_H5_URL = "https://www.service.example/privacy.html";
    //用户协议H5
    public static final String APP_USER_DEAL_H5_URL = "https://www.service.example/service.html";
    /**
     * Unlike the rest of the class this is not final, so it can be reassigned while the app runs.
     * The endpoint constants above were computed once from APP_BASE_URL and do not follow any
     * later change made here.
     */
    public static String APP_BASE_H5_URL = "";
    /**
     * Also mutable and static, so a value written here is shared by every reader of the class in
     * the same process.
     */
    public static String APP_BASE_IMAGE_URL = "";
}
