/*
 * Sends a wallet password together with the session token. There is no user id field, so the token
 * identifies the user.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /account/login.
 */
public class LoginWalletRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * password : string
         * token : string
         */

        private String password;
        private String token;

        public void setPassword(String password) {
            this.password = password;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
