/*
 * Holds app-wide settings: cookie keys, a page size of 15, storage paths under external storage,
 * and the API endpoint strings. Each endpoint is url followed by a path. Those ending in a slash
 * need an id or code appended by the caller, as EditAdActivity does with the link id.
 */
package cn.calbenia.tuitui.Config;

import android.os.Environment;

public class Constants {

    public static final String COOKIE_DOMAIN = "cookiedoman";
    public static final String COOKIE_NAME = "cookie";
    public static final int PageSize = 15;
    /**
     * Read once when the class loads. For example, with external storage at /storage/emulated/0,
     * BASE_IMAGE_CACHE becomes /storage/emulated/0/ws/cache/images/.
     */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String BASE_PATH = SD_PATH + "/ws/";
    public static final String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";

    /**
     * This field is not final, but every endpoint below is built from it when the class loads.
     * Changing url later leaves them on the old host. The system property "tuitui.api", when set,
     * points it at another server.
     */
    public static String url = System.getProperty("tuitui.api", "https://api.sample-service.example");

    public static String LOGIN = url + "/api/session/signin";
    public static String RIGST = url + "/api/session/signup";
    public static String SIGNOUT = url + "/api/session/signout";
    public static String LINKS = url + "/api/link/all";
    /**
     * EDITLINKS and DELECTLINK share one path; once the link id is appended, the HTTP method
     * (PATCH or DELETE) decides the action.
     */
    public static String EDITLINKS = url + "/api/link/";
    public static String DELECTLINK = url + "/api/link/";
    public static String ADDLINK = url + "/api/link/draft";
    public static String WALLETLOG = url + "/api/wallet-log";
    public static String WALLET = url + "/api/wallet/";
    public static String STORAGE = url + "/api/storage";
    public static String ADALL = url + "/api/ad/all";
    public static String ADDAD = url + "/api/ad";
    public static String TRADE = url + "/api/trade";
    public static String OVERVIEW = url + "/api/link/stats/overview/";
    public static String ADDFREEAD = url + "/api/link/free";
    public static String REGISTERCODE = url + "/api/session/security-code/register/";
    public static String FINDPWDCODE = url + "/api/session/security-code/find-pwd/";
    /**
     * Same path as REGISTERCODE under a different name.
     */
    public static String VERIFYSMSREGIST = url + "/api/session/security-code/register/";
    public static String VERIFYSMSFORGETPWD = url + "/api/session/security-code/find-pwd/";
    public static String RESETPWD = url + "/api/session/reset-pwd";
    public static String CHANGERPWD = url + "/api/session/edit-pwd"; //修改密码
    public static String AGREEMENT = url + "/misc/agreement";
    public static String RECORDS = url + "/api/link/stats/detail/";
}
