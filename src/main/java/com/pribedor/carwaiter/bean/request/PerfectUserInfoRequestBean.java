/*
 * One data shape is used for both profile calls. The address is sent as province and city names
 * plus a free-text detail line.
 */
package com.pribedor.carwaiter.bean.request;

import java.io.Serializable;

/**
 * Body of /user/userInfo (first time) and /user/userUpdate (edit).
 */
public class PerfectUserInfoRequestBean extends BaseRequestBean implements Serializable {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * city : string
         * province : string
         * detailAddress : string
         * sex : 0
         * id : 0
         * password : string
         * username : string
         */

        private String city;
        private String province;
        private String detailAddress;
        /**
         * sex is an int code. If it is never set it goes out as 0, so 0 cannot be told apart from
         * unset.
         */
        private int sex;
        /**
         * id is an int, so an unset id is sent as 0 rather than left out.
         */
        private int id;
        /**
         * The password is sent exactly as it is set. Nothing here hashes it.
         */
        private String password;
        private String username;

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
