package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /login/register. The invite code goes out as invitationCode, while the user info
 * reply names it invitataionYard.
 */
public class RegisterRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * mobile : string
         * smsCode : string
         * invitationCode : string
         */

        private String mobile;
        private String smsCode;
        private String invitationCode;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }
    }
}
