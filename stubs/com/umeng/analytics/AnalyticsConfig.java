// Stand-in for Umeng analytics' AnalyticsConfig: an analytics service, not rebuilt; does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
