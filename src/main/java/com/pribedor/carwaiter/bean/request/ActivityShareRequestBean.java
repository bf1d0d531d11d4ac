/*
 * Holds the body of a share request: the BaseRequestBean fields plus a nested DataBean whose
 * activity id, picture type and car model level are all ints, with plain accessors.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

public class ActivityShareRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Int fields left unset read as 0, so a zero id cannot be told apart from one that was
         * never set.
         */
        private int activityId;
        private int picType;
        private int carmodelLevel;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getPicType() {
            return picType;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }

        public int getCarmodelLevel() {
            return carmodelLevel;
        }

        public void setCarmodelLevel(int carmodelLevel) {
            this.carmodelLevel = carmodelLevel;
        }
    }
}
