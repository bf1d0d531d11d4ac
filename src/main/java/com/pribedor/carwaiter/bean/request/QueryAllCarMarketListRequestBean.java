/*
 * Pages the car market list by offset and row count, not by a page number. Example: rows 10 and
 * offset 20 skip twenty entries and ask for the next ten.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carmarket/queryAllCarMarket.
 */
public class QueryAllCarMarketListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both values are ints, so an unset offset means 0, the start of the list.
     */
    public static class DataBean {

        /**
         * offset : 0
         * rows : 0
         */

        private int offset;
        private int rows;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }
    }
}
