/*
 * Asks for a payment order for one activity. num and activityId are ints that go out as 0 when
 * unset. These are the same two fields as the cancel-lock body.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /lockCar/createPayOrder.
 */
public class MarkingLockCarPayRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * activityId : 0
         * num : 0
         */

        private int activityId;
        private int num;

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
