package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /businessopportunities/queryList. page is 1-based; a null searchWord is left out.
 */
public class QueryBusinessListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * page : 0
         * searchWord : string
         */

        private int page;
        private String searchWord;

        public void setPage(int page) {
            this.page = page;
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }
    }
}
