/*
 * Maps the reply for one car market entry: status and msg describe the outcome, and data is a
 * single DataBean with the poster, model, place, interior and appearance text, description and
 * contact phone.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /carmarket/queryCarMarketById; data is one object, createTime is epoch
 * milliseconds.
 */
public class QueryCarMarketDetailsResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : {...}
     */

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * headImage : string
         * userInfoName : string
         * carmodelName : string
         * createTime : 0
         * provinceName : string
         * cityName : string
         * interior : string
         * appearance : string
         * descs : string
         * mobile : string
         */

        private String headImage;
        private String userInfoName;
        private String carmodelName;
        /**
         * A long of epoch milliseconds; new java.util.Date(createTime) turns it into a date, and
         * an int would overflow.
         */
        private long createTime;
        private String provinceName;
        /**
         * Province and city come as separate names here, while the list rows carry only cityName.
         */
        private String cityName;
        /**
         * Plain strings, shown as sent.
         */
        private String interior;
        private String appearance;
        private String descs;
        /**
         * Carried by the single entry, unlike the list rows, which have no phone field.
         */
        private String mobile;

        public String getHeadImage() {
            return headImage;
        }

        public String getUserInfoName() {
            return userInfoName;
        }

        public String getCarmodelName() {
            return carmodelName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getInterior() {
            return interior;
        }

        public String getAppearance() {
            return appearance;
        }

        public String getDescs() {
            return descs;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
