/*
 * Request body whose data holds an activity id and a picture type. Both are ints, so either one
 * goes out as 0 if it is never set.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /caractivity/queryCurrentAndPublishedById.
 */
public class ActivityDetailsRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Sent under the envelope's data key. It has setters only and is never read back here.
     */
    public static class DataBean {

        /**
         * activityId : 0
         * picType : 0
         */

        private int activityId;
        private int picType;

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }
    }
}
