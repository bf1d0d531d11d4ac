/*
 * Carries a wallet password, its repeat and the session token as strings in a DataBean attached by
 * setData.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /account/add (creates the wallet with its password).
 */
public class SetWalletPasswordRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * password : string
         * rePassword : string
         * token : string
         */

        private String password;
        /**
         * Stored next to password without any comparison; any check that the two match happens
         * outside this class.
         */
        private String rePassword;
        private String token;

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRePassword(String rePassword) {
            this.rePassword = rePassword;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
