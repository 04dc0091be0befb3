/*
 * Carries the process-wide isNeedUpdate flag, which stays false until some code sets it.
 */
package com.galreren.QunYiGuan.application;

public class StaticBean {
    public static boolean isNeedUpdate = false;


    public StaticBean() {
    }
}
