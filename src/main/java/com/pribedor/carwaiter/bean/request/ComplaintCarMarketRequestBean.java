/*
 * Sends a complaint about one car market entry: its int id and a free-text reason.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carmarket/complain.
 */
public class ComplaintCarMarketRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * An unset id goes out as 0, and an unset reason stays null.
     */
    public static class DataBean {

        /**
         * id : 0
         * reason : string
         */

        private int id;
        private String reason;

        public void setId(int id) {
            this.id = id;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
