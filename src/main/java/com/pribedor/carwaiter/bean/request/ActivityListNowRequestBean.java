/*
 * Holds the body of a listing request. It combines the BaseRequestBean fields with one nested
 * DataBean whose car model id, car model level and title are all strings, read and written through
 * plain getters and setters.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

public class ActivityListNowRequestBean extends BaseRequestBean implements Serializable {

    /**
     * Stays null until setData is called, and getData does not create one.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String carmodelId;
        private String carmodelLevel;
        private String title;


        public String getCarmodelId() {
            return carmodelId;
        }

        public void setCarmodelId(String carmodelId) {
            this.carmodelId = carmodelId;
        }

        public String getCarmodelLevel() {
            return carmodelLevel;
        }

        public void setCarmodelLevel(String carmodelLevel) {
            this.carmodelLevel = carmodelLevel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
