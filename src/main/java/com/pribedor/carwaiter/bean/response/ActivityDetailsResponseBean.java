/*
 * Models the response to an activity details query: a status string, a message and a list of
 * activity records, each with its own nested statistics object and list of pictures. A reader
 * checks status and msg, then walks data and, for each record, reads the scalar fields, the stats
 * bean and the picture list. The nested types only hold values; no method here computes or checks
 * anything. Every nested class implements Serializable, so a filled instance can go through Java
 * serialization as long as its lists and dictData are serializable too.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming fields makes copies serialized earlier unreadable.
 */
public class ActivityDetailsResponseBean implements Serializable {

    /**
     * data : [{"activityId":0,"title":"string","startTime":"string","endTime":"string","middleRebates":0,"middleRebatesDecimal":0,"preLimit":0,"deposit":0,"depositDecimal":0,"userRebates":0,"userRebatesDecimal":0,"number":0,"depositRefundPeriod":0,"depositRefundPeriodUnit":0,"rebatesPeriod":0,"rebatesPeriodUnit":0,"dictData":{},"listSmallTwoActivityPic":[{"pic":"string","picName":"string","picType":0}],"smallTwoActivityStat":{"completeNum":0,"lockcarNum":0}}]
     * msg : string
     * status : string
     */

    private String status;
    private String msg;
    /**
     * Holds zero or more activity records; it is null until set, so check it before indexing.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One activity record. Its field names match the keys in the sample above, so a name-based
     * JSON mapper fills them directly; a renamed field would keep its default of 0 or null.
     */
    public static class DataBean implements Serializable{
        /**
         * activityId : 0
         * title : string
         * startTime : string
         * endTime : string
         * middleRebates : 0
         * middleRebatesDecimal : 0
         * preLimit : 0
         * deposit : 0
         * depositDecimal : 0
         * userRebates : 0
         * userRebatesDecimal : 0
         * number : 0
         * depositRefundPeriod : 0
         * depositRefundPeriodUnit : 0
         * rebatesPeriod : 0
         * rebatesPeriodUnit : 0
         * dictData : {}
         * listSmallTwoActivityPic : [{"pic":"string","picName":"string","picType":0}]
         * smallTwoActivityStat : {"completeNum":0,"lockcarNum":0}
         */

        private int activityId;
        private String title;
        private String startTime;
        private String endTime;
        /**
         * Several amounts come in pairs, an int form beside a double Decimal form: middleRebates
         * with middleRebatesDecimal, deposit with depositDecimal, and userRebates with
         * userRebatesDecimal. Nothing here keeps each pair in step, and a value such as 12.5 fits
         * only in the double, since the int form holds whole numbers.
         */
        private int middleRebates;
        private double middleRebatesDecimal;
        private int preLimit;
        private int deposit;
        private double depositDecimal;
        private int userRebates;
        private double userRebatesDecimal;
        private int number;
        /**
         * Each period is a count paired with a unit code in the matching Unit field. A count such
         * as 7 means nothing without its unit, and this class does not interpret the code.
         */
        private int depositRefundPeriod;
        private int depositRefundPeriodUnit;
        private int rebatesPeriod;
        private int rebatesPeriodUnit;
        /**
         * Typed as Object, so it holds whatever value the filler supplies; its runtime type is not
         * fixed here, so check it with instanceof before casting.
         */
        private Object dictData;
        /**
         * Null until set; check it before reading its counts.
         */
        private SmallTwoActivityStatBean smallTwoActivityStat;
        /**
         * Null until set, and it may be empty when an activity has no pictures.
         */
        private List<ListSmallTwoActivityPicBean> listSmallTwoActivityPic;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getMiddleRebates() {
            return middleRebates;
        }

        public void setMiddleRebates(int middleRebates) {
            this.middleRebates = middleRebates;
        }

        public int getPreLimit() {
            return preLimit;
        }

        public void setPreLimit(int preLimit) {
            this.preLimit = preLimit;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public int getUserRebates() {
            return userRebates;
        }

        public void setUserRebates(int userRebates) {
            this.userRebates = userRebates;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getDepositRefundPeriod() {
            return depositRefundPeriod;
        }

        public void setDepositRefundPeriod(int depositRefundPeriod) {
            this.depositRefundPeriod = depositRefundPeriod;
        }

        public int getDepositRefundPeriodUnit() {
            return depositRefundPeriodUnit;
        }

        public void setDepositRefundPeriodUnit(int depositRefundPeriodUnit) {
            this.depositRefundPeriodUnit = depositRefundPeriodUnit;
        }

        public int getRebatesPeriod() {
            return rebatesPeriod;
        }

        public void setRebatesPeriod(int rebatesPeriod) {
            this.rebatesPeriod = rebatesPeriod;
        }

        public int getRebatesPeriodUnit() {
            return rebatesPeriodUnit;
        }

        public void setRebatesPeriodUnit(int rebatesPeriodUnit) {
            this.rebatesPeriodUnit = rebatesPeriodUnit;
        }

        /**
         * Returns the stored object as it is; casting it needs the instanceof check noted on the
         * field.
         */
        public Object getDictData() {
            return dictData;
        }

        public void setDictData(Object dictData) {
            this.dictData = dictData;
        }

        public SmallTwoActivityStatBean getSmallTwoActivityStat() {
            return smallTwoActivityStat;
        }

        public void setSmallTwoActivityStat(SmallTwoActivityStatBean smallTwoActivityStat) {
            this.smallTwoActivityStat = smallTwoActivityStat;
        }

        public List<ListSmallTwoActivityPicBean> getListSmallTwoActivityPic() {
            return listSmallTwoActivityPic;
        }

        public void setListSmallTwoActivityPic(List<ListSmallTwoActivityPicBean> listSmallTwoActivityPic) {
            this.listSmallTwoActivityPic = listSmallTwoActivityPic;
        }

        public double getMiddleRebatesDecimal() {
            return middleRebatesDecimal;
        }

        public void setMiddleRebatesDecimal(double middleRebatesDecimal) {
            this.middleRebatesDecimal = middleRebatesDecimal;
        }

        public double getUserRebatesDecimal() {
            return userRebatesDecimal;
        }

        public void setUserRebatesDecimal(double userRebatesDecimal) {
            this.userRebatesDecimal = userRebatesDecimal;
        }

        public double getDepositDecimal() {
            return depositDecimal;
        }

        public void setDepositDecimal(double depositDecimal) {
            this.depositDecimal = depositDecimal;
        }

        /**
         * Holds two counters for one activity. Both default to 0, so a missing value and a real
         * zero look the same once the object exists.
         */
        public static class SmallTwoActivityStatBean implements Serializable {
            /**
             * completeNum : 0
             * lockcarNum : 0
             */

            private int completeNum;
            private int lockcarNum;

            public int getLockcarNum() {
                return lockcarNum;
            }

            public void setLockcarNum(int lockcarNum) {
                this.lockcarNum = lockcarNum;
            }

            public int getCompleteNum() {
                return completeNum;
            }

            public void setCompleteNum(int completeNum) {
                this.completeNum = completeNum;
            }
        }

        /**
         * Describes one picture of an activity: pic holds the picture value as a string, picName
         * its name, and picType a numeric kind code that this class does not interpret.
         */
        public static class ListSmallTwoActivityPicBean implements Serializable {
            /**
             * pic : string
             * picName : string
             * picType : 0
             */

            private String pic;
            private String picName;
            private int picType;

            public int getPicType() {
                return picType;
            }

            public void setPicType(int picType) {
                this.picType = picType;
            }


            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPicName() {
                return picName;
            }

            public void setPicName(String picName) {
                this.picName = picName;
            }
        }
    }
}
