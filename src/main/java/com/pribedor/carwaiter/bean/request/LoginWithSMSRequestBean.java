/*
 * Sends a mobile number and the SMS code that was typed in, both as Strings.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /login/verifySms.
 */
public class LoginWithSMSRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * mobile : string
         * smsCode : string
         */

        private String mobile;
        /**
         * smsCode is a String, so leading zeros in the code are kept.
         */
        private String smsCode;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }
    }
}
