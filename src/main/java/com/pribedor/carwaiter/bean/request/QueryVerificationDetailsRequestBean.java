/*
 * Wraps one profit id in a DataBean that setData attaches to the request; an id never set goes out
 * as 0.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carprofit/detail.
 */
public class QueryVerificationDetailsRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * profitId : 0
         */

        private int profitId;

        public void setProfitId(int profitId) {
            this.profitId = profitId;
        }
    }
}
