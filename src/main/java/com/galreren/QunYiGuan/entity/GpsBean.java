/*
 * Holds latitude and longitude as strings plus an error message, each set separately; no field has
 * a getter.
 */
package com.galreren.QunYiGuan.entity;

/**
 * The location handed to the page as JSON.
 */
public class GpsBean {
    private String latitude;
    private String longitude;
    private String errMsg;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
