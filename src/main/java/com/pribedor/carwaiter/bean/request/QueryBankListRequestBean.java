package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carvendor/list for the bank dictionary. status is a String here, an int in
 * QueryImageUrlRequestBean.
 */
public class QueryBankListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * dictType : string
         * status : string
         */

        private String dictType;
        private String status;

        public void setDictType(String dictType) {
            this.dictType = dictType;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
