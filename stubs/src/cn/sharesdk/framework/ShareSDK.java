/*
 * Stand-in for ShareSDK, which no registry here serves and which cannot reach WeChat here.
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
