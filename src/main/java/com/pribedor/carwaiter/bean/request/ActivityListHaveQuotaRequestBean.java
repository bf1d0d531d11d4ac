/*
 * Request body whose data holds a type and a user id. Both are ints, so either one goes out as 0
 * when unset.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /caractivity/queryCurrentAndPublishedByUserId (activities the user holds quota in).
 */
public class ActivityListHaveQuotaRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Sent under the envelope's data key. It has setters only and is never read back here.
     */
    public static class DataBean {

        /**
         * type : 0
         * userId : 0
         */

        private int type;
        private int userId;

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
