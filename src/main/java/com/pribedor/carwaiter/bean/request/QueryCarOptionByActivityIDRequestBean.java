/*
 * Carries an activity id and a model level as two ints inside a DataBean that setData attaches to
 * the request.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carmodel/queryByActivityIdAndCarmodelLevel. Note the capital M in carModelLevel.
 */
public class QueryCarOptionByActivityIDRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * activityId : 0
         * carModelLevel : 0
         */

        private int activityId;
        /**
         * An int, unlike the String level in the model-list body; a level never set goes out as 0.
         */
        private int carModelLevel;

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setCarModelLevel(int carModelLevel) {
            this.carModelLevel = carModelLevel;
        }
    }
}
