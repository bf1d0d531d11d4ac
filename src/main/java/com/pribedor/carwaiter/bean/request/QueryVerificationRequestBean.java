/*
 * Asks for one page of a user's profit records filtered by status, with user id and page as ints
 * and status as a string in a DataBean attached by setData.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carprofit/queryListByPage. status is a comma list such as "2" or "0,1,3".
 */
public class QueryVerificationRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * userId : 0
         * page : 0
         * status : string
         */

        private int userId;
        private int page;
        /**
         * A String so that several codes fit in one value; a status never set stays null.
         */
        private String status;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
