/*
 * Forwards a named analytics event for the given context to Umeng's MobclickAgent.
 */
package com.torvalio.lollipop.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
