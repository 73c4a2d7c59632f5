// Stand-in for Umeng analytics' MobclickAgent: an analytics service, not rebuilt; does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
