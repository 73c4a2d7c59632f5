package cn.calbenia.tuitui.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.calbenia.tuitui.Config.Constants;

/**
 * Keeps the session cookies in SharedPreferences as one Cookie header value
 * ("name=value; name2=value2").
 */
public class LocalCookie {

    private SharedPreferences sp;

    public LocalCookie(Context context) {
        sp = context.getSharedPreferences(Constants.COOKIE_DOMAIN, Context.MODE_PRIVATE);
    }

    // 保存 client 的 cookie
    @SuppressWarnings("deprecation")
    public void saveCookie(DefaultHttpClient client) {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : client.getCookieStore().getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append("=").append(cookie.getValue());
        }
        sp.edit().putString(Constants.COOKIE_NAME, sb.toString()).commit();
    }

    /**
     * The stored cookies as a Cookie header value; "" when none.
     */
    public String getCookie() {
        return sp.getString(Constants.COOKIE_NAME, "");
    }

    // 退出登录时清除
    public static void clearSession(Context context) {
        context.getSharedPreferences(Constants.COOKIE_DOMAIN, Context.MODE_PRIVATE)
                .edit().remove(Constants.COOKIE_NAME).commit();
    }
}
