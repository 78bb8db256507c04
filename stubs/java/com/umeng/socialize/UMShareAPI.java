/*
 * Stand-in for the social SDK's sign-in entry point (a sign-in service, not served by any registry).
 * Sign-in completes at once with this device's identity on the platform: a uid kept per platform in
 * the app's preferences and a fresh access token; the profile's display name is that uid, with no avatar.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final SharedPreferences identities;

    private UMShareAPI(Context context) {
        identities = context.getSharedPreferences("social_stub", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    private String uid(SHARE_MEDIA platform) {
        String uid = identities.getString(platform.name(), null);
        if (uid == null) {
            uid = platform.name().toLowerCase() + "-" + UUID.randomUUID().toString().substring(0, 8);
            identities.edit().putString(platform.name(), uid).apply();
        }
        return uid;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid(platform));
        data.put("access_token", UUID.randomUUID().toString());
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid(platform));
        data.put("screen_name", uid(platform));
        data.put("profile_image_url", "");
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
