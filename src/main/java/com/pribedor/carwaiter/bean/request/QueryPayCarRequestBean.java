/*
 * Pairs a user id with an activity id in a DataBean attached by setData; both are plain ints, so
 * either one left unset stays 0.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /lockCar/queryPayCar.
 */
public class QueryPayCarRequestBean extends BaseRequestBean implements Serializable {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * userId : 0
         * activityId : 0
         */

        private int userId;
        private int activityId;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
    }
}
