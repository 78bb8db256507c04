/* Stand-in for the shop SDK (a shop service, not served by any registry): it keeps no shop session. */
package com.youzan.sdk;

import android.content.Context;

public class YouzanSDK {

    public static void userLogout(Context context) {
    }
}
