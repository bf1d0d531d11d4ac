/*
 * Holds one verification detail reply: a String status and message and a single data object. The
 * data carries its own numeric status, a remark, order numbers, a creation time, the activity
 * title, the store name, the buyer's name and mobile, and an invoice image id, all read-only
 * through getters.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /carprofit/detail; data is one object, insertTime is epoch milliseconds.
 */
public class QueryVerificationDetailsResponseBean implements Serializable {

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
         * status : 0
         * remark : string
         * profitOrderno : string
         * insertTime : 0
         * activityTitle : string
         * foursName : string
         * buyUserName : string
         * buyUserMobile : string
         * tpOrderNo : string
         * invoiceImgId : string
         */

        private int status;
        private String remark;
        private String profitOrderno;
        /**
         * Epoch milliseconds exceed the int maximum of 2,147,483,647, so the time needs a long.
         */
        private long insertTime;
        private String activityTitle;
        private String foursName;
        private String buyUserName;
        private String buyUserMobile;
        private String tpOrderNo;
        /**
         * An id as text, not a URL; nothing here resolves it to an image.
         */
        private String invoiceImgId;

        /**
         * Returns the inner int status, separate from the outer reply's String status; a reply
         * whose outer status is "0" can still carry any value here.
         */
        public int getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public String getProfitOrderno() {
            return profitOrderno;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getFoursName() {
            return foursName;
        }

        public String getBuyUserName() {
            return buyUserName;
        }

        public String getBuyUserMobile() {
            return buyUserMobile;
        }

        public String getTpOrderNo() {
            return tpOrderNo;
        }

        public String getInvoiceImgId() {
            return invoiceImgId;
        }
    }
}
