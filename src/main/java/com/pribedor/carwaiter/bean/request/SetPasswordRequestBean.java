/*
 * Pairs a session token with a new password, both strings in a DataBean that setData attaches;
 * neither value is checked or changed here.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /login/reloadPas.
 */
public class SetPasswordRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * token : string
         * password : string
         */

        private String token;
        /**
         * Stored exactly as given.
         */
        private String password;

        public void setToken(String token) {
            this.token = token;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
