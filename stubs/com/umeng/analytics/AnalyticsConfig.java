/*
 * Stand-in for Umeng analytics (com.umeng.analytics): the analytics service is not rebuilt, so the
 * setting has no effect.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enabled) {
    }
}
