/*
 * Shared cookie store that AppUtils.initHttpUtils attaches to new clients when set.
 */
package cn.calbenia.tuitui.Utils;

import org.apache.http.client.CookieStore;

public class XutilsCookieStore {
	public static CookieStore cookieStore = null;
}
