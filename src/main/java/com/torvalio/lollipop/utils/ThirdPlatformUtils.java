/*
 * Wraps Umeng's social SDK for signing in with Weibo, QQ or WeChat. thirdAuth runs the OAuth step
 * and reports the uid and access token; getPlaformInfo fetches the display name and avatar.
 * Results come back asynchronously through the two listener interfaces, and the Platform enum
 * keeps Umeng's SHARE_MEDIA values away from callers.
 */
package com.torvalio.lollipop.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方平台（微博、QQ、微信）的授权与用户信息
 */
public class ThirdPlatformUtils {

    /**
     * Each constant wraps the Umeng platform it stands for; only these three can be passed to the
     * methods below.
     */
    public enum Platform {
        SINA(SHARE_MEDIA.SINA), QQ(SHARE_MEDIA.QQ), WEIXIN(SHARE_MEDIA.WEIXIN);

        private final SHARE_MEDIA media;

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    /**
     * onAuthError receives either the SDK error's message or the fixed cancel text.
     */
    public interface OnOAuthListener {
        void onAuthSuccess(Platform platform, String uid, String access_token);

        void onAuthError(Platform platform, String message);
    }

    public interface OnGetPlatformUserInfoListener {
        void onMiss(Platform platform);

        void onGet(ThirdPlatformAccount account);
    }

    /**
     * Holds only the display name and profile image link read from the platform's profile data.
     */
    public static class ThirdPlatformAccount {
        private String displayName;
        private String profileImgUrl;

        ThirdPlatformAccount(String displayName, String profileImgUrl) {
            this.displayName = displayName;
            this.profileImgUrl = profileImgUrl;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getProfileImgUrl() {
            return profileImgUrl;
        }
    }

    public static void thirdAuth(Activity activity, final Platform platform, final OnOAuthListener listener) {
        UMShareAPI.get(activity).doOauthVerify(activity, platform.media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // Values are read by key from the SDK result; a missing key yields null, which is
                // passed on unchanged.
                listener.onAuthSuccess(platform, data.get("uid"), data.get("access_token"));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // Errors and cancels both reach onAuthError, so callers can tell them apart only
                // by the message.
                listener.onAuthError(platform, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onAuthError(platform, "授权取消");
            }
        });
    }

    public static void getPlaformInfo(Activity activity, final Platform platform, String uid,
                                      final OnGetPlatformUserInfoListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // Built from the screen_name and profile_image_url keys; a missing key leaves that
                // field null.
                listener.onGet(new ThirdPlatformAccount(data.get("screen_name"), data.get("profile_image_url")));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                // Failure and cancel both become onMiss with just the platform, carrying no detail
                // of the cause.
                listener.onMiss(platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onMiss(platform);
            }
        });
    }
}
