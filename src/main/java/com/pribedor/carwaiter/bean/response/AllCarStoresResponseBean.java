/*
 * Maps the store search reply: status and msg describe the outcome, and data lists one DataBean
 * per store with its name, short name, address, phone and location. Coordinates arrive as strings
 * and have to be parsed before they can be used as numbers.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carfoursshop/queryByActivityIdOrProvinceOrCity. telephone is a number; 0 means
 * none.
 */
public class AllCarStoresResponseBean implements Serializable {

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
         * name : string
         * nameabbr : string
         * detailedaddress : string
         * telephone : 0
         * longitude : string
         * latitude : string
         * province : string
         * city : string
         */

        private int id;
        private String name;
        private String nameabbr;
        private String detailedaddress;
        /**
         * A long, because an 11-digit number is larger than the int maximum of 2147483647; any
         * leading zero is lost once the value is a number.
         */
        private long telephone;
        /**
         * Strings, so parse them, for example with Double.parseDouble, before any map or distance
         * maths; an empty value would throw.
         */
        private String longitude;
        private String latitude;
        private String province;
        private String city;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNameabbr() {
            return nameabbr;
        }

        public String getDetailedaddress() {
            return detailedaddress;
        }

        public long getTelephone() {
            return telephone;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
