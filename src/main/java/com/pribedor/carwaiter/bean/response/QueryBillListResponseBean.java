/*
 * Models the response to a bill list query: a status string, a message and a list of flow records.
 * Each record has an id, whole-number income and expend amounts, a bank number, status and
 * direction codes, and an update time. Readers check status and msg, then iterate data after a
 * null check; the class only stores values.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

public class QueryBillListResponseBean implements Serializable {

    /**
     * data : [{"streamId":"string","todayIncome":0,"todayExpend":0,"bankNo":"string","streamStatus":0,"accountDir":1,"updateTime":"string"}]
     * msg : string
     * status : string
     */

    private String status;
    private String msg;
    /**
     * Null until set; an empty list and a null list are distinct states a reader has to handle.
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
     * Field names match the sample keys above, so a name-based mapper fills them; a renamed field
     * keeps its default.
     */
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
         * Amounts are ints here, so a fractional amount such as 12.5 cannot be represented;
         * MineTakeOutRecordBean holds the same keys as doubles.
         */
        private int todayIncome;
        private int todayExpend;
        private String bankNo;
        /**
         * streamStatus and accountDir are raw int codes; this class neither checks nor names their
         * values.
         */
        private int streamStatus;
        private int accountDir;
        private String updateTime;

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public int getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(int todayIncome) {
            this.todayIncome = todayIncome;
        }

        public int getTodayExpend() {
            return todayExpend;
        }

        public void setTodayExpend(int todayExpend) {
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
