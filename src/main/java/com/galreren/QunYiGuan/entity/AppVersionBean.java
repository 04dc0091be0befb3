/*
 * Holds the version-check reply as a plain Gson-style bean, with the top-level status, message and
 * error fields plus a nested Data object carrying the update details. It has no logic of its own:
 * FirstPageActivity reads status and then Data.updateType to choose between a forced update
 * dialog, an optional update dialog, or normal startup, and reads updateDescription and updateLink
 * to fill and act on those dialogs.
 */
package com.galreren.QunYiGuan.entity;

import com.galreren.QunYiGuan.base.BaseBean;

public class AppVersionBean extends BaseBean {

    /**
     * Compared as a string with "200" by the splash screen; null or any other value skips both
     * update dialogs and continues startup.
     */
    private String status;
    /**
     * A null Data with status "200" also just continues startup.
     */
    private Data data;
    private String msg;
    private String errMsg;
    private String errCode;

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    public String getErrCode() {
        return errCode;
    }
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Update details for this device and version; only updateType, updateDescription and
     * updateLink are read by the splash screen.
     */
    public static class Data {
        private String machineCode;
        /**
         * "2" means a forced update, "1" an optional one, and anything else, null included, means
         * no update dialog.
         */
        private String updateType;
        /**
         * Shown as the message of both update dialogs.
         */
        private String updateDescription;
        private String venueId;
        private String versionNo;
        /**
         * Opened with an ACTION_VIEW intent only when it is non-null and non-empty; otherwise the
         * upgrade button just closes the app.
         */
        private String updateLink;
        private String shopProvince;
        private String machineType;
        private String msg;
        public String getMsg() {
            return msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }
        public String getMachineCode() {
            return machineCode;
        }
        public void setMachineCode(String machineCode) {
            this.machineCode = machineCode;
        }
        public String getUpdateDescription() {
            return updateDescription;
        }
        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }
        public String getVenueId() {
            return venueId;
        }
        public void setVenueId(String venueId) {
            this.venueId = venueId;
        }
        public String getVersionNo() {
            return versionNo;
        }
        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }
        public String getUpdateLink() {
            return updateLink;
        }
        public void setUpdateLink(String updateLink) {
            this.updateLink = updateLink;
        }
        public String getShopProvince() {
            return shopProvince;
        }
        public void setShopProvince(String shopProvince) {
            this.shopProvince = shopProvince;
        }
        public String getMachineType() {
            return machineType;
        }
        public void setMachineType(String machineType) {
            this.machineType = machineType;
        }

        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }
    }
}
