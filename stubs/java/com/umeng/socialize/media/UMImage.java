/* Stand-in for the social SDK's shared image (a sharing service, not served by any registry). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
