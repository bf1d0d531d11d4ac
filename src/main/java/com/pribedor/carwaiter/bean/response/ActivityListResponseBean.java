/*
 * Maps a list reply onto typed objects: status and msg describe the outcome, and data holds one
 * DataBean per activity. Each DataBean nests a DictDataBean whose label names the row, and a list
 * of picture beans that give a URL and a type. Every class here implements Serializable, so a
 * whole reply or a single row can be passed on as a serializable value. Only getters exist, so the
 * values come from the reply and the app cannot change them.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the activity lists (/caractivity/queryCurrentAndPublished,
 * /caractivity/queryPastAndPublished, /caractivity/queryCurrentAndPublishedByUserId).
 * Rows are bound without null checks on dictData or the first picture.
 */
public class ActivityListResponseBean implements Serializable {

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
         * activityId : 0
         * middleRebatesDecimal : 0.0
         * dictData : {...}
         * listSmallTwoActivityPic : [...]
         */

        private int activityId;
        /**
         * A double, so a rebate keeps its fraction, such as 1.5.
         */
        private double middleRebatesDecimal;
        private DictDataBean dictData;
        /**
         * Kept in the order sent; code that reads the first picture needs at least one element.
         */
        private List<ListSmallTwoActivityPicBean> listSmallTwoActivityPic;

        public int getActivityId() {
            return activityId;
        }

        public double getMiddleRebatesDecimal() {
            return middleRebatesDecimal;
        }

        public DictDataBean getDictData() {
            return dictData;
        }

        public List<ListSmallTwoActivityPicBean> getListSmallTwoActivityPic() {
            return listSmallTwoActivityPic;
        }

        public static class DictDataBean implements Serializable {

            /**
             * dictLabel : string
             */

            private String dictLabel;

            public String getDictLabel() {
                return dictLabel;
            }
        }

        public static class ListSmallTwoActivityPicBean implements Serializable {

            /**
             * pic : string
             * picType : 0
             */

            private String pic;
            /**
             * An int code whose meanings are not defined in this class.
             */
            private int picType;

            public String getPic() {
                return pic;
            }

            public int getPicType() {
                return picType;
            }
        }
    }
}
