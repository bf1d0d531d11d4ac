/*
 * Holds the OCR info reply: a String status and message and one data object with the real name and
 * the ID card number, both as text; every field is read-only through getters.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /user/userOcrAueryByToken.
 */
public class QueryUserOcrInfoResponseBean implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * realName : string
         * idCard : string
         */

        private String realName;
        /**
         * Text rather than a number, so the value is kept exactly as sent.
         */
        private String idCard;

        public String getRealName() {
            return realName;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
