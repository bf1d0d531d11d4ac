/*
 * Pairs one date string with a list of account flow records. Each record carries double income and
 * expend amounts, status and direction codes, and two extra fields, day and isDayShow. No method
 * here fills them or decides the grouping; everything is set only through the setters.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

public class MineTakeOutRecordBean implements Serializable {

    /**
     * A plain string; no format is enforced here.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Null until setDataBeans is called. The list reference is stored as passed, so later changes
     * to the caller's list show up here.
     */
    private List<DataBean> dataBeans;

    public List<DataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public static class DataBean implements Serializable{
        /**
         * streamId : string
         * todayIncome : 0
         * todayExpend : 0
         * bankNo : string
         * streamStatus : 0
         * accountDir : 1
         * updateTime : string
         */

        private String streamId;
        /**
         * Amounts are doubles, so a value such as 12.5 survives; QueryBillListResponseBean stores
         * the same keys as ints.
         */
        private double todayIncome;
        private double todayExpend;
        private String bankNo;
        private int streamStatus;
        private int accountDir;
        private String updateTime;
        /**
         * day and isDayShow are not among the keys in the sample above; they default to null and
         * false until a setter runs.
         */
        private String day;
        private boolean isDayShow;

        /**
         * The boolean field is named isDayShow, but the accessor pair is isDayShow and setDayShow,
         * so bean tools see the property as dayShow.
         */
        public boolean isDayShow() {
            return isDayShow;
        }

        public void setDayShow(boolean dayShow) {
            isDayShow = dayShow;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public double getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(double todayIncome) {
            this.todayIncome = todayIncome;
        }

        public double getTodayExpend() {
            return todayExpend;
        }

        public void setTodayExpend(double todayExpend) {
            this.todayExpend = todayExpend;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public int getStreamStatus() {
            return streamStatus;
        }

        public void setStreamStatus(int streamStatus) {
            this.streamStatus = streamStatus;
        }

        public int getAccountDir() {
            return accountDir;
        }

        public void setAccountDir(int accountDir) {
            this.accountDir = accountDir;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
