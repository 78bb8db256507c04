/*
 * Request body for signing in with a third-party account. uid and access_token match what
 * OnOAuthListener.onAuthSuccess delivers, while screen_name and avatar match
 * ThirdPlatformAccount's display name and image link.
 */
package com.torvalio.lollipop.net.body;

public class ThirdUserBody {
    private String uid;
    private String access_token;
    private String screen_name;
    private String source;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
