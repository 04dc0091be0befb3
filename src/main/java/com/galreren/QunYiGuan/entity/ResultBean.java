package com.galreren.QunYiGuan.entity;

import com.galreren.QunYiGuan.base.BaseBean;

/**
 * A server response with the status / msg / data envelope; data is the JSON object as Gson reads
 * it (a map).
 */
public class ResultBean extends BaseBean {
    private String status;
    private String msg;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
