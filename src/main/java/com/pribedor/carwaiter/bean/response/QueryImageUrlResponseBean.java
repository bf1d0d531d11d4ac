package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carvendor/list when only the first row's dictValue is read.
 */
public class QueryImageUrlResponseBean implements Serializable {

    /**
     * status : string
     * data : [...]
     */

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * dictValue : string
         */

        private String dictValue;

        public String getDictValue() {
            return dictValue;
        }
    }
}
