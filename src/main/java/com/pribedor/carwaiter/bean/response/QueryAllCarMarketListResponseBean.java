/*
 * Maps the market list replies: status and msg describe the outcome, and data holds one DataBean
 * per car market entry, with poster, text, pictures, model, city, time and complaint flag. Two
 * fields need conversion before display: picKeys has to be split on commas into image keys, and
 * updateTime has to be turned into a date.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carmarket/queryAllCarMarket and /carmarket/queryCarMarketByUserIdAndType.
 * updateTime is epoch milliseconds; picKeys is a comma-separated list of image keys.
 */
public class QueryAllCarMarketListResponseBean implements Serializable {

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
         * type : 0
         * userinfoId : 0
         * userInfoName : string
         * headImage : string
         * descs : string
         * picKeys : string
         * carmodelName : string
         * cityName : string
         * updateTime : 0
         * hasComplain : 0
         */

        private int id;
        private int type;
        /**
         * Spelled userinfoId here, while the request sends userInfoId; each name must match its
         * own JSON exactly.
         */
        private int userinfoId;
        private String userInfoName;
        private String headImage;
        private String descs;
        /**
         * For example "a,b,c" gives three keys; check for null before splitting.
         */
        private String picKeys;
        private String carmodelName;
        private String cityName;
        /**
         * A long, since epoch milliseconds run past 2147483647, the int maximum.
         */
        private long updateTime;
        /**
         * An int flag whose values are not defined in this class.
         */
        private int hasComplain;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getUserinfoId() {
            return userinfoId;
        }

        public String getUserInfoName() {
            return userInfoName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getDescs() {
            return descs;
        }

        public String getPicKeys() {
            return picKeys;
        }

        public String getCarmodelName() {
            return carmodelName;
        }

        public String getCityName() {
            return cityName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getHasComplain() {
            return hasComplain;
        }
    }
}
