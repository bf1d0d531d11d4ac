/*
 * Maps the business opportunity list reply: status and msg describe the outcome, and data holds
 * one summary DataBean per opportunity. Each row keeps only summary fields, while contactInfo and
 * remark appear only in the detail reply.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /businessopportunities/queryList. createTime is shown as sent.
 */
public class QueryBusinessListResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : [...]
     */

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * id : 0
         * username : string
         * registerArea : string
         * mobile : string
         * carmodelName : string
         * createTime : string
         */

        private int id;
        private String username;
        /**
         * Free text, not split into province and city.
         */
        private String registerArea;
        private String mobile;
        private String carmodelName;
        private String createTime;

        /**
         * The one field the detail reply lacks, so it has to be taken from the row when a record
         * is picked.
         */
        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRegisterArea() {
            return registerArea;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCarmodelName() {
            return carmodelName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
