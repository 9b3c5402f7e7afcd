/*
 * Holds one public URL string per server endpoint, each built by appending the endpoint name to
 * the current base. The class initialiser, and again MyHttpUtils.init, read the main and backup
 * bases and select the main one; changeIP toggles between them. Because the url_* fields are plain
 * strings rebuilt by build(), a caller that copied one keeps the base it had at that moment.
 */
package com.caldazo.s1.moudle.http;

/**
 * Server addresses. The main and backup base URLs come from the system properties s1.server and
 * s1.server.backup (this machine by default); each url_* is the current base plus its own name.
 */
public class UrlConfig {

    private static String mainIp;
    private static String backupIp;
    private static String nowIp;

    public static String url_login;
    public static String url_register;
    public static String url_sendSms;
    public static String url_fotgotPassWord;
    public static String url_resetPassWord;
    public static String url_getNickName;
    public static String url_setNickName;
    public static String url_DevicePermissions;
    public static String url_getDeviceList;
    public static String url_getDeviceAuthList;
    public static String url_getDeviceUserList;
    public static String url_getDeviceLocation;
    public static String url_server_unbound;
    public static String url_server_unbound_confrom;
    public static String url_setBoxInfo;
    public static String url_Jpush;
    public static String url_GetPushData;
    public static String url_uploadfile;
    public static String url_FeedBack;
    public static String url_getVersion;

    static {
        // Runs once at class initialisation, so the url_* fields are filled even before
        // MyHttpUtils.init calls load.
        load();
    }

    /**
     * Reads both addresses again and starts from the main one; MyHttpUtils.init calls it at start.
     */
    static void load() {
        mainIp = System.getProperty("s1.server", "http://127.0.0.1:8086/");
        backupIp = System.getProperty("s1.server.backup", "http://127.0.0.1:8087/");
        nowIp = mainIp;
        build();
    }

    public static void changeIP() {
        // Swaps to whichever base is not current. If both properties hold the same text, the base
        // never changes.
        nowIp = nowIp.equals(mainIp) ? backupIp : mainIp;
        // The URLs must be rebuilt after every swap, or the fields would still point at the old
        // base.
        build();
    }

    public static String getNowIp() {
        return nowIp;
    }

    private static void build() {
        url_login = nowIp + "login";
        url_register = nowIp + "register";
        url_sendSms = nowIp + "sendSms";
        url_fotgotPassWord = nowIp + "fotgotPassWord";
        url_resetPassWord = nowIp + "resetPassWord";
        url_getNickName = nowIp + "getNickName";
        url_setNickName = nowIp + "setNickName";
        url_DevicePermissions = nowIp + "DevicePermissions";
        url_getDeviceList = nowIp + "getDeviceList";
        url_getDeviceAuthList = nowIp + "getDeviceAuthList";
        url_getDeviceUserList = nowIp + "getDeviceUserList";
        url_getDeviceLocation = nowIp + "getDeviceLocation";
        url_server_unbound = nowIp + "server_unbound";
        url_server_unbound_confrom = nowIp + "server_unbound_confrom";
        url_setBoxInfo = nowIp + "setBoxInfo";
        url_Jpush = nowIp + "Jpush";
        url_GetPushData = nowIp + "GetPushData";
        url_uploadfile = nowIp + "uploadfile";
        url_FeedBack = nowIp + "FeedBack";
        url_getVersion = nowIp + "getVersion";
    }
}
