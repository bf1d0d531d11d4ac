/*
 * Holds a request about a locked car: the BaseRequestBean fields plus one nested DataBean of seven
 * ints and one string. The values are set and read through plain accessors, with no checks or
 * conversions.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

public class MarkingLockCarRequestBean extends BaseRequestBean implements Serializable {

    /**
     * Null until setData is called; the nested values travel only through this holder.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * activityId : int
         * carDeposit : int
         * carNum : int
         * lockCarStreamId : int
         * outTradeNo : string
         * payDirection : int
         * refundType : int
         * userId : int
         */

        private int activityId;
        /**
         * Amounts such as carDeposit are plain ints, so a fractional amount must be dropped or
         * scaled by the caller before it is set.
         */
        private int carDeposit;
        private int carNum;
        private int lockCarStreamId;
        /**
         * outTradeNo is the only reference field here and defaults to null; the int fields default
         * to 0 when never set.
         */
        private String outTradeNo;
        /**
         * payDirection and refundType are stored as raw codes; nothing in this class checks their
         * range.
         */
        private int payDirection;
        private int refundType;
        private int userId;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getCarDeposit() {
            return carDeposit;
        }

        public void setCarDeposit(int carDeposit) {
            this.carDeposit = carDeposit;
        }

        public int getCarNum() {
            return carNum;
        }

        public void setCarNum(int carNum) {
            this.carNum = carNum;
        }

        public int getLockCarStreamId() {
            return lockCarStreamId;
        }

        public void setLockCarStreamId(int lockCarStreamId) {
            this.lockCarStreamId = lockCarStreamId;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public int getPayDirection() {
            return payDirection;
        }

        public void setPayDirection(int payDirection) {
            this.payDirection = payDirection;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
