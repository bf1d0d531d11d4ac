/*
 * Asks for the child regions of the region whose id is given as parentId.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /region/queryAllCarMarket for the cities of one province.
 */
public class PickCityAddressRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * If parentId is never set it goes out as 0.
     */
    public static class DataBean {

        /**
         * parentId : 0
         */

        private int parentId;

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }
}
