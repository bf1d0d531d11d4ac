package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Envelope of every JSON request: {appId, msgId, reqTime, sign, data}. Callers set msgId to a
 * nonce, reqTime to the epoch milliseconds as a String, and sign to
 * md5(appId + msgId + reqTime + secret); each subclass adds its own data.
 */
public class BaseRequestBean implements Serializable {

    /**
     * appId : string
     * msgId : string
     * reqTime : string
     * sign : string
     */

    private String appId;
    private String msgId;
    private String reqTime;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
