/*
 * Process-wide mutable static settings shared by SDK and game code. Nothing here is synchronized,
 * and values last only for the process lifetime.
 */
package com.gank.sdkcommunication;

public class GameConfig {
    public static String SCRREN_LANDSCAPE = "landscape";
    public static String SCRREN_PORTRAIT = "portrait";
    /**
     * Starts as portrait; sdkInit overwrites it with the orientation string from SdkConfig.
     */
    public static String CRRENT_SCREEN = SCRREN_PORTRAIT;
    // SDK服务器地址，由sdkInit从配置sdk_url读取
    public static String SDK_URL = "";
    /**
     * The side menu's logout clears UID and IS_LOGIN_SUCCESS. CountDownEvent1Service and
     * CountDownTimeMinorService read UID when they run.
     */
    public static String UID = "";
    public static boolean IS_LOGIN_SUCCESS = false;
    public static String CREATE_TIME = "";
    public static String SUB_CHANNEL_SALE = "";
    // 头条、热云、快手统计开关及参数
    public static boolean ISTT = false;
    public static String TTAPPID = "";
    public static String TTAPPNAME = "";
    public static boolean TTDEBUG = false;
    public static boolean ISTRACK = false;
    public static String TRACKAPPKEY = "";
    public static boolean TRACKDEBUG = false;
    public static boolean ISKS = false;
    public static String KSAPPID = "";
    public static String KSAPPNAME = "";
    public static boolean KSDEBUG = false;
}
