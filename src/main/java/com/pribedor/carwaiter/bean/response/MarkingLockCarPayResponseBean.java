package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /lockCar/createPayOrder; orderString is handed to the payment SDK.
 */
public class MarkingLockCarPayResponseBean implements Serializable {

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
         * orderString : string
         */

        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
