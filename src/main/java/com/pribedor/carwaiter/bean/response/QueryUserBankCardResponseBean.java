/*
 * Holds the bank card reply: a String status and message and a list of cards, each with a numeric
 * id and the account number as text.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /account/bank/query; only the first card is used.
 */
public class QueryUserBankCardResponseBean implements Serializable {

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
         * id : 0
         * bankAccountNo : string
         */

        private int id;
        /**
         * Kept as a String, so leading zeros and digits beyond the long range stay intact.
         */
        private String bankAccountNo;

        public int getId() {
            return id;
        }

        public String getBankAccountNo() {
            return bankAccountNo;
        }
    }
}
