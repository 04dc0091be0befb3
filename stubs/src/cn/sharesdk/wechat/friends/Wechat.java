/*
 * Stand-in for ShareSDK's WeChat friends platform, which no registry here serves.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
