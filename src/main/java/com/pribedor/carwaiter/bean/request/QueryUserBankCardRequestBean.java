/*
 * Wraps a single user id in a DataBean that setData attaches to the request; an id never set stays
 * 0.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /account/bank/query.
 */
public class QueryUserBankCardRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * userId : 0
         */

        private int userId;

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
