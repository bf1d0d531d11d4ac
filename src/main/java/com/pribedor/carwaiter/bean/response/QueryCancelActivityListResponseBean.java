/*
 * Maps the refund list reply: status and msg describe the outcome, and data holds one DataBean per
 * activity with its title, latest refund time, refund total, refund count and label.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /lockCar/refundListByPage. dictLabel is flat here, not inside dictData.
 */
public class QueryCancelActivityListResponseBean implements Serializable {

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
         * title : string
         * lastRefundTime : string
         * totalRefund : 0.0
         * refundNum : 0
         * dictLabel : string
         */

        private String title;
        /**
         * A string kept as sent, not parsed into a time.
         */
        private String lastRefundTime;
        /**
         * A double, so a total keeps its fraction, for example 199.5; binary doubles can show
         * rounding, so format the value before display.
         */
        private double totalRefund;
        /**
         * An int count, held apart from the money total.
         */
        private int refundNum;
        private String dictLabel;

        public String getTitle() {
            return title;
        }

        public String getLastRefundTime() {
            return lastRefundTime;
        }

        public double getTotalRefund() {
            return totalRefund;
        }

        public int getRefundNum() {
            return refundNum;
        }

        public String getDictLabel() {
            return dictLabel;
        }
    }
}
