/*
 * Holds the vendor filter reply: a String status and a list of entries, each with a numeric
 * dictCode, a dictLabel and a selected flag; unlike most replies here it has no msg field.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /carvendor/list for the vendor filter list. selected is screen state only.
 */
public class QueryScreenFirstListResponseBean implements Serializable {

    /**
     * status : string
     * data : [...]
     */

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * dictCode : 0
         * dictLabel : string
         */

        private int dictCode;
        private String dictLabel;
        /**
         * Not a listed reply key; it starts false and only setSelected changes it.
         */
        private boolean selected;

        public int getDictCode() {
            return dictCode;
        }

        public String getDictLabel() {
            return dictLabel;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
