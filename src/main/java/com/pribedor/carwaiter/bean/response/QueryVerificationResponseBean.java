package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carprofit/queryListByPage. Here the store is foursname and insertTime a String;
 * the details reply uses foursName and epoch milliseconds.
 */
public class QueryVerificationResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : [...]
     */

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * id : 0
         * status : 0
         * activityId : 0
         * foursname : string
         * username : string
         * insertTime : string
         * profitOrderno : string
         */

        private int id;
        private int status;
        private int activityId;
        private String foursname;
        private String username;
        private String insertTime;
        private String profitOrderno;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getFoursname() {
            return foursname;
        }

        public String getUsername() {
            return username;
        }

        public String getInsertTime() {
            return insertTime;
        }

        public String getProfitOrderno() {
            return profitOrderno;
        }
    }
}
