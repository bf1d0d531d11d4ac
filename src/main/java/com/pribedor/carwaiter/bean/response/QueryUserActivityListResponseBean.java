/*
 * Holds the user's activity list reply: a String status and message and a list of activities. Each
 * activity keeps its id, title, deposit and rebate amounts, end time, a nested lock order with a
 * car count, a list of pictures with a numeric type, and a dictionary entry with a label. Every
 * nested type is static and Serializable, so each can be built without an enclosing instance and
 * the whole reply can be serialized.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /caractivity/queryCurrentAndPublishedByUserId for the user's activity list.
 */
public class QueryUserActivityListResponseBean implements Serializable {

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
         * title : string
         * depositDecimal : 0.0
         * endTime : string
         * middleRebatesDecimal : 0.0
         * smallTwoCarLockOrder : {...}
         * listSmallTwoActivityPic : [...]
         * dictData : {...}
         */

        private int activityId;
        private String title;
        /**
         * Primitive double, so it can never be null; a value never set reads 0.0.
         */
        private double depositDecimal;
        /**
         * Kept as the reply's text; nothing here parses it into a time.
         */
        private String endTime;
        private double middleRebatesDecimal;
        /**
         * Object references, unlike the primitives above, stay null when never set, so callers
         * check them before use.
         */
        private SmallTwoCarLockOrderBean smallTwoCarLockOrder;
        private List<ListSmallTwoActivityPicBean> listSmallTwoActivityPic;
        private DictDataBean dictData;

        public int getActivityId() {
            return activityId;
        }

        public String getTitle() {
            return title;
        }

        public double getDepositDecimal() {
            return depositDecimal;
        }

        public String getEndTime() {
            return endTime;
        }

        public double getMiddleRebatesDecimal() {
            return middleRebatesDecimal;
        }

        public SmallTwoCarLockOrderBean getSmallTwoCarLockOrder() {
            return smallTwoCarLockOrder;
        }

        public List<ListSmallTwoActivityPicBean> getListSmallTwoActivityPic() {
            return listSmallTwoActivityPic;
        }

        public DictDataBean getDictData() {
            return dictData;
        }

        public static class SmallTwoCarLockOrderBean implements Serializable {

            /**
             * carNum : 0
             */

            private int carNum;

            public int getCarNum() {
                return carNum;
            }
        }

        public static class ListSmallTwoActivityPicBean implements Serializable {

            /**
             * picType : 0
             */

            private int picType;

            public int getPicType() {
                return picType;
            }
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
    }
}
