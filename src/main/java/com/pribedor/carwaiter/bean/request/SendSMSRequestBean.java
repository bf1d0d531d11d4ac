/*
 * Carries a phone number and a code type in a DataBean attached by setData.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /login/sendSms. type: 1 = login code, 0 = register code.
 */
public class SendSMSRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * mobile : string
         * type : 0
         */

        private String mobile;
        /**
         * Left unset it stays 0, which the class note lists as the register code.
         */
        private int type;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
