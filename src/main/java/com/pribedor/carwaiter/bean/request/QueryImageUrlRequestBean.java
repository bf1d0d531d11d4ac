package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carvendor/list (dictionary rows). A null dictLabel is left out of the JSON.
 */
public class QueryImageUrlRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * dictLabel : string
         * dictType : string
         * status : 0
         */

        private String dictLabel;
        private String dictType;
        private int status;

        public void setDictLabel(String dictLabel) {
            this.dictLabel = dictLabel;
        }

        public void setDictType(String dictType) {
            this.dictType = dictType;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
