/*
 * Holds shared constants: the SharedPreferences keys that MyApplication uses for the stored user,
 * the user id and the first-open flag, keys for window size and location, fixed server, image and
 * document base addresses, and a request code.
 */
package com.galreren.QunYiGuan.application;

public class GlobalConsts {
    public static final String  MD5_VALUE                = "";
    /**
     * The serialized user and its id are stored under separate keys; MyApplication.islogin checks
     * only the id key.
     */
    public static final String UserInfo_userBean = "userBean";
    public static final String UserInfo_userid = "userid";
    public static final String  UserInfo_IsAgreePrivacy  = "UserInfo_IsAgreePrivacy";
    public static final String  UserInfo_IsFirstOpen     = "UserInfo_IsFirstOpen";
    public static final String  WinWidth                     = "windowWidth";
    public static final String  WinHeight                     = "windowHeight";

    public static final String FileName_adverImg         = "fileName_adverImg";

    public static final String HomeUrl                      = "http://m.hall.example";
    public static final String Lon = "lon";
    public static final String Lat = "lat";


     public static final String CHINA_OLD_IP = "http://mobile-old.portal.example";

     public static final String CHINA_IP = "http://mobile.portal.example";

    public static final String SH_IP = "http://m.portal.example";
    /**
     * Private, so the debug gateway address can only be used from inside this class.
     */
    private static final String DEBUG_GATEWAY_IP = "https://gateway-debug.portal.example";
    public static final String RELEASE_GATEWAY_IP  = "https://gateway.portal.example";

     public static final String IMG_IP = "http://img.portal.example/";
    /**
     * Request code 0 identifies the version check.
     */
    public  static final int request_CheckVersion = 0;
    public static final String httpUrl_Agreement = "https://docs.portal.example/app/userAgreement.html";
    public static final String httpUrl_Privacy = "https://docs.portal.example/app/privateProtocol.html";
}
