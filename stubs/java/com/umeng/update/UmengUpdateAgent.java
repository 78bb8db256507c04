/*
 * Stand-in for the update service (an app-store update service, not served by any registry): a check
 * always answers "no update" (status 1), so no dialog is ever shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(NO_UPDATE, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
