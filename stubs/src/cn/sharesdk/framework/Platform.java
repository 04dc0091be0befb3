/*
 * Stand-in for ShareSDK, which no registry here serves and which cannot reach WeChat here: a
 * platform is only its name.
 */
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
