package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /lockCar/refundListByPage. Only the page is sent; the user comes from the token.
 */
public class QueryCancelActivityListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * page : 0
         */

        private int page;

        public void setPage(int page) {
            this.page = page;
        }
    }
}
