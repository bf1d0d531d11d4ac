/*
 * Saves contact details and a remark for one business opportunity entry chosen by its int id.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /businessopportunities/saveRemark.
 */
public class QueryBusinessSaveRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * id : 0
         * contactInfo : string
         * remark : string
         */

        private int id;
        /**
         * contactInfo and remark are free-text Strings. Either one stays null if it is not set,
         * and an unset id goes out as 0.
         */
        private String contactInfo;
        private String remark;

        public void setId(int id) {
            this.id = id;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
