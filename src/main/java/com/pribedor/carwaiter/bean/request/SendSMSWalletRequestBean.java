/*
 * Wraps only the session token in a DataBean that setData attaches to the request; a token never
 * set stays null.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /account/sendAccountSms.
 */
public class SendSMSWalletRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * token : string
         */

        private String token;

        public void setToken(String token) {
            this.token = token;
        }
    }
}
