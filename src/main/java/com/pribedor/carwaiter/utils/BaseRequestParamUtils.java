/*
 * Builds a request bean carrying the app id, a random message id, the current time in
 * milliseconds, and an MD5 signature over those values plus a secret string.
 */
package com.pribedor.carwaiter.utils;

import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.bean.request.SendSMSRequestBean;

public class BaseRequestParamUtils {
    public static SendSMSRequestBean setBaseBeanParam(){
        String nonce_str = RandomTextUtils.getNonce_str();// 生成随机数
        String timeStamp = String.valueOf(System.currentTimeMillis());
        SendSMSRequestBean bean = new SendSMSRequestBean();
        bean.setAppId(Constant.APP_ID);
        bean.setMsgId(nonce_str);
        bean.setReqTime(timeStamp);
        // The hash input is the exact concatenation in this order, so changing the order or any
        // part changes the signature.
        bean.setSign(MD5Utils.md5(Constant.APP_ID + nonce_str + timeStamp + "YOUR_APP_SECRET"));
        return bean;
    }
}
