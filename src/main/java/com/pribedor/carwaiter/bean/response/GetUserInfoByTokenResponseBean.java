package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Reply of /user/userInfoByToken; the raw JSON is also what SharedPreferencesUtil keeps as
 * user_info. audltStatus (sic) and invitataionYard (sic) follow the wire names.
 */
public class GetUserInfoByTokenResponseBean implements Serializable {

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
         * id : 0
         * username : string
         * mobile : string
         * headImage : string
         * audltStatus : 0
         * realName : string
         * idCard : string
         * province : string
         * city : string
         * detailAddress : string
         * invitataionYard : string
         */

        private int id;
        private String username;
        private String mobile;
        private String headImage;
        private int audltStatus;
        private String realName;
        private String idCard;
        private String province;
        private String city;
        private String detailAddress;
        private String invitataionYard;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getAudltStatus() {
            return audltStatus;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getInvitataionYard() {
            return invitataionYard;
        }
    }
}
