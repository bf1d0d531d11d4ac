package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /lockCar/queryPayCar: the user's locked (carNum) and held (effectCarNum) quota.
 */
public class QueryPayCarResponseBean implements Serializable {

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
         * carNum : 0
         * effectCarNum : 0
         */

        private int carNum;
        private int effectCarNum;

        public int getCarNum() {
            return carNum;
        }

        public int getEffectCarNum() {
            return effectCarNum;
        }
    }
}
