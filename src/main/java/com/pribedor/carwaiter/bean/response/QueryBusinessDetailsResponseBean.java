/*
 * Maps the detail reply for one business opportunity: status and msg describe the outcome, and
 * data is a single DataBean rather than a list. It has the same person, area, phone, model and
 * creation fields as a list row, plus contactInfo and remark, but no id.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /businessopportunities/queryById; data is one object.
 */
public class QueryBusinessDetailsResponseBean implements Serializable {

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
         * username : string
         * registerArea : string
         * mobile : string
         * carmodelName : string
         * createTime : string
         * contactInfo : string
         * remark : string
         */

        private String username;
        private String registerArea;
        private String mobile;
        private String carmodelName;
        /**
         * A string shown as sent; no date parsing happens here, unlike the epoch-millisecond times
         * in the car market beans.
         */
        private String createTime;
        /**
         * Held apart from mobile, so the two values can differ.
         */
        private String contactInfo;
        private String remark;

        public String getUsername() {
            return username;
        }

        public String getRegisterArea() {
            return registerArea;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCarmodelName() {
            return carmodelName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public String getRemark() {
            return remark;
        }
    }
}
