/*
 * Uses the same endpoint as PickCityAddressRequestBean but sends a region level instead of a
 * parent id.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /region/queryAllCarMarket for the provinces (regionLevel 1).
 */
public class PickProvinceAddressRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * If regionLevel is never set it goes out as 0.
     */
    public static class DataBean {

        /**
         * regionLevel : 0
         */

        private int regionLevel;

        public void setRegionLevel(int regionLevel) {
            this.regionLevel = regionLevel;
        }
    }
}
