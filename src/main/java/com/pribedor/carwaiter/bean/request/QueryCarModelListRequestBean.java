package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /carmodel/queryByParams. Both values are Strings; a null one is left out.
 */
public class QueryCarModelListRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * carmodelLevel : string
         * parentId : string
         */

        private String carmodelLevel;
        private String parentId;

        public void setCarmodelLevel(String carmodelLevel) {
            this.carmodelLevel = carmodelLevel;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
