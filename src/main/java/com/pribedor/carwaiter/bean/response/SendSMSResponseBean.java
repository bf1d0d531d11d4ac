package com.pribedor.carwaiter.bean.response;

import java.io.Serializable;

/**
 * Plain reply {status, msg, data}. data is a String (a message or an id) and is shown
 * as a toast by some screens, so it must not be an object.
 */
public class SendSMSResponseBean implements Serializable {

    /**
     * status : string
     * msg : string
     * data : string
     */

    private String status;
    private String msg;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
