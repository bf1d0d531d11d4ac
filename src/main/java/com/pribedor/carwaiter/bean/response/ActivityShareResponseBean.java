package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /caractivity/queryShareAcitivityByAcitivityId; data is one object.
 * activityPolicy separates its lines with "end".
 */
public class ActivityShareResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : {...}
     */

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * activityTitle : string
         * activityCarmodels : string
         * activityPolicy : string
         * activityPic : string
         * mobile : string
         */

        private String activityTitle;
        private String activityCarmodels;
        private String activityPolicy;
        private String activityPic;
        private String mobile;

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityCarmodels() {
            return activityCarmodels;
        }

        public String getActivityPolicy() {
            return activityPolicy;
        }

        public String getActivityPic() {
            return activityPic;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
