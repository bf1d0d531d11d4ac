/*
 * Holds a request body made of the BaseRequestBean fields plus a nested DataBean with a bank id,
 * an amount and a token, accessed through plain getters and setters.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

public class UserReflectRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * bankId : int
         * todayExpend : int
         * token : string
         */

        private int bankId;
        /**
         * todayExpend holds a whole number, so a fractional amount must be converted before it is
         * stored here.
         */
        private int todayExpend;
        /**
         * token defaults to null until setToken runs.
         */
        private String token;

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public int getTodayExpend() {
            return todayExpend;
        }

        public void setTodayExpend(int todayExpend) {
            this.todayExpend = todayExpend;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
