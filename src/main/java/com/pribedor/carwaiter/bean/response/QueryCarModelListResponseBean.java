/*
 * Holds the car model list reply: a String status and message and a list of models, each with a
 * numeric id, a name and a select flag. Only select has a setter; every other field has a getter
 * alone.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carmodel/queryByParams. select is screen state only.
 */
public class QueryCarModelListResponseBean implements Serializable {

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
         * carmodelId : 0
         * carmodelName : string
         */

        private int carmodelId;
        private String carmodelName;
        /**
         * Not one of the reply's listed keys; it starts false and only setSelect changes it.
         */
        private boolean select;

        public int getCarmodelId() {
            return carmodelId;
        }

        public String getCarmodelName() {
            return carmodelName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
