/*
 * Static helpers over two private shared-preference files. "tuitui" holds the signed-in user's id,
 * phone, wallet id and the has-link and has-ad flags, and "isfirstlogin" holds only the
 * first-login flag. Every write uses commit, which saves synchronously before returning, and
 * readers fall back to false or an empty string when a key is absent.
 */
package cn.calbenia.tuitui.Sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreferencesUtils {

    public static final String HASAD = "hasAd";
    public static final String HASLINK = "hasLink";
    public static final String ISFIRSTLOGIN = "isfirstlogin";
    public static final String PHONENUMBER = "phoneNumber";
    public static final String TUITUI = "tuitui";
    public static final String WALLETID = "walletId";
    public static final String _ID = "_id";
    // 保存用户信息

    public static void savaUserInfo(Context context, String _id, String phoneNumber, String walletId, boolean hasLink, boolean hasAd) {
        // All five fields go through one editor and one commit, so they are replaced together; a
        // null id, phone or wallet id passed to putString removes that key, and it then reads back
        // as "".
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(_ID, _id);
        editor.putString(PHONENUMBER, phoneNumber);
        editor.putString(WALLETID, walletId);
        editor.putBoolean(HASLINK, hasLink);
        editor.putBoolean(HASAD, hasAd);
        editor.commit();
    }
    // 添加广告
    public static void setAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only ever sets the flag to true; it goes back to false through savaUserInfo or
        // clearUser.
        editor.putBoolean(HASAD, true);
        editor.commit();
    }

    // 添加链接
    public static void setLink(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Like setAd, this only sets true; AddConnectActivity and ShopDescribeActivity call it
        // after a link is added.
        editor.putBoolean(HASLINK, true);
        editor.commit();
    }

    // 是否添加过广告
    public static boolean hasAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        return sp.getBoolean(HASAD, false);
    }

    // 是否添加过链接
    public static boolean hasLink(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        return sp.getBoolean(HASLINK, false);
    }

    // 获取钱包id
    public static String getUserWalletId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        // Returns "" when no user is saved, which is also the state after clearUser.
        return sp.getString(WALLETID, "");
    }

    // 获取电话号码
    public static String getUserPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        return sp.getString(PHONENUMBER, "");
    }

    public static boolean getIsFirstLogin(Context context) {
        // Reads from its own file, so clearUser does not reset this flag; it stays false until
        // setIsFirstLogin runs.
        SharedPreferences sp = context.getSharedPreferences(ISFIRSTLOGIN, context.MODE_PRIVATE);
        return sp.getBoolean(ISFIRSTLOGIN, false);
    }

    public static void setIsFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ISFIRSTLOGIN, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ISFIRSTLOGIN, true);
        editor.commit();
    }

    public static String getIsLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        // Login state is the saved _id: an empty string means no user has been saved or the data
        // was cleared.
        return sp.getString(_ID, "");
    }

    public static void clearUser(Context context) {
        SharedPreferences sf = context.getSharedPreferences(TUITUI, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        // Removes every key in the "tuitui" file in one commit.
        editor.clear();
        editor.commit();
    }
}
