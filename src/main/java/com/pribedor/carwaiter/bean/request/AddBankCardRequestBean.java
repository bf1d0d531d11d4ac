/*
 * Carries the bank card form under the envelope's data key. Each field is write-only through its
 * setter, and ints left unset go out as 0 while Strings left unset stay null.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /account/bank/add. The province id goes out as privinceId (sic).
 */
public class AddBankCardRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * bankAccountName : string
         * bankAccountNo : string
         * isDefault : 0
         * privinceId : 0
         * cityId : 0
         * bankOpenId : 0
         * userId : 0
         * realName : string
         */

        private String bankAccountName;
        private String bankAccountNo;
        /**
         * isDefault is an int flag rather than a boolean, so 0 is sent when it is never set.
         */
        private int isDefault;
        /**
         * The field name is the key that is sent. Renaming this field or its setter to the correct
         * spelling would change the key.
         */
        private int privinceId;
        private int cityId;
        private int bankOpenId;
        private int userId;
        /**
         * realName is a separate String from bankAccountName. Each must be set on its own.
         */
        private String realName;

        public void setBankAccountName(String bankAccountName) {
            this.bankAccountName = bankAccountName;
        }

        public void setBankAccountNo(String bankAccountNo) {
            this.bankAccountNo = bankAccountNo;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setPrivinceId(int privinceId) {
            this.privinceId = privinceId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setBankOpenId(int bankOpenId) {
            this.bankOpenId = bankOpenId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
