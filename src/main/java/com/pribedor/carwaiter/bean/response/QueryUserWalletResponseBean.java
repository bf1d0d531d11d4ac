/*
 * Holds the wallet reply: a String status and message and one data object with four double
 * amounts. MineFragment reads only whether data is null on status "0", opening the wallet login
 * when it is present and the password setup when it is absent.
 */
package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /account/query and /account/login; data is null when there is no wallet.
 */
public class QueryUserWalletResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : {...}
     */

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * balance : 0.0
         * unbalance : 0.0
         * totalIncome : 0.0
         * totalExpend : 0.0
         */

        private double balance;
        /**
         * All four amounts are primitive doubles, so each is 0.0 until set and never null.
         */
        private double unbalance;
        private double totalIncome;
        private double totalExpend;

        public double getBalance() {
            return balance;
        }

        public double getUnbalance() {
            return unbalance;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public double getTotalExpend() {
            return totalExpend;
        }
    }
}
