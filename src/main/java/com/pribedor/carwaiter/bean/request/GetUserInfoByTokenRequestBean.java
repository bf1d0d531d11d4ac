package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Token-only body, reused by several calls: /user/userInfoByToken, /user/userOcrAueryByToken,
 * /account/query, and the stream lists /account/stream/query and
 * /account/stream/queryListByPage, which also set streamType (and page).
 */
public class GetUserInfoByTokenRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * token : string
         * streamType : string
         * page : 0
         */

        private String token;
        private String streamType;
        private int page;

        public void setToken(String token) {
            this.token = token;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
