/*
 * Holds a user id and a list type in a DataBean that setData attaches; unset ints stay 0.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /caractivity/queryCurrentAndPublishedByUserId for the user's activity list.
 */
public class QueryUserActivityListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * userId : 0
         * type : 0
         */

        private int userId;
        /**
         * Any int is accepted; no range is enforced here.
         */
        private int type;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
