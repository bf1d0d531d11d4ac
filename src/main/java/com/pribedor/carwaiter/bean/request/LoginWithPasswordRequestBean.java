/*
 * Sends a mobile number and a password for sign-in. Both are Strings and are sent as given, with
 * no hashing or formatting here.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /login/verifyPas.
 */
public class LoginWithPasswordRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * mobile : string
         * userPassword : string
         */

        private String mobile;
        /**
         * The key here is userPassword, unlike password in the wallet login body.
         */
        private String userPassword;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUserPassword(String userPassword) {
            this.userPassword = userPassword;
        }
    }
}
