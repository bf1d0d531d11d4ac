/*
 * Describes one page of a user's car market entries: offset and rows bound the slice and
 * userInfoId picks the owner, all ints in a DataBean attached by setData.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carmarket/queryCarMarketByUserIdAndType. Sent as userInfoId, while the list
 * entries carry userinfoId.
 */
public class QueryUserCarMarketListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * offset : 0
         * rows : 0
         * userInfoId : 0
         */

        private int offset;
        /**
         * A rows value of 0 is sent as is; nothing here checks that it is positive.
         */
        private int rows;
        private int userInfoId;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public void setUserInfoId(int userInfoId) {
            this.userInfoId = userInfoId;
        }
    }
}
