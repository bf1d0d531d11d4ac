package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /lockCar/cancelLockCar. No user id is sent; the user comes from the token.
 */
public class QueryCancelCarRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * num : 0
         * activityId : 0
         */

        private int num;
        private int activityId;

        public void setNum(int num) {
            this.num = num;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
    }
}
