/*
 * Maps a login reply: status and msg describe the outcome, and data holds the session token
 * together with the user id.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /login/verifySms and /login/verifyPas.
 */
public class LoginResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : {...}
     */

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable like the outer class, so the token and uid can be passed on together as one
     * object.
     */
    public static class DataBean implements Serializable {

        /**
         * token : string
         * uid : 0
         */

        private String token;
        private int uid;

        public String getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }
    }
}
