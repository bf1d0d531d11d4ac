/*
 * Holds the car option reply: a String status and message and a list whose entries carry only a
 * model name.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carmodel/queryByActivityIdAndCarmodelLevel.
 */
public class QueryCarOptionByActivityIDResponseBean implements Serializable {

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
         * carmodelName : string
         */

        private String carmodelName;

        public String getCarmodelName() {
            return carmodelName;
        }

        /**
         * The one setter in this class, so an entry's name can be replaced after the reply is
         * read, while the outer fields stay read-only.
         */
        public void setCarmodelName(String carmodelName) {
            this.carmodelName = carmodelName;
        }
    }
}
