/*
 * Removes one business opportunity entry chosen by its int id. An unset id is sent as 0.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /businessopportunities/remove.
 */
public class QueryBusinessDeleteRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * id : 0
         */

        private int id;

        public void setId(int id) {
            this.id = id;
        }
    }
}
