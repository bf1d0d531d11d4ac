/*
 * Carries an activity id and a place filter under the envelope's data key. activityId is an int
 * and goes out as 0 when unset, while the three Strings stay null unless set.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carfoursshop/queryByActivityIdOrProvinceOrCity. provinceOrcity is "province",
 * "city" or null (left out).
 */
public class AllCarStoresRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * activityId : 0
         * provinceName : string
         * cityName : string
         * provinceOrcity : string
         */

        private int activityId;
        /**
         * provinceName and cityName hold names, not region ids as in the bank card body. A caller
         * must pass the same text the place lists show.
         */
        private String provinceName;
        private String cityName;
        private String provinceOrcity;

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setProvinceOrcity(String provinceOrcity) {
            this.provinceOrcity = provinceOrcity;
        }
    }
}
