/*
 * Carries a new wallet password, the code that backs it and the session token, all as strings in a
 * DataBean that setData attaches to the request.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /account/updatePassWord. The code goes out as vaildCode (sic).
 */
public class ReSetWalletPasswordRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * password : string
         * vaildCode : string
         * token : string
         */

        private String password;
        /**
         * Keep this spelling, since the class note ties the sent name to it.
         */
        private String vaildCode;
        private String token;

        public void setPassword(String password) {
            this.password = password;
        }

        public void setVaildCode(String vaildCode) {
            this.vaildCode = vaildCode;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
