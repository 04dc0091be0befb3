package com.galreren.QunYiGuan.entity;

import java.io.Serializable;

/**
 * The logged-in user; MyApplication stores userinfo in the preferences.
 */
public class UserBean {
    public static class userinfo implements Serializable {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
