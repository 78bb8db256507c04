/*
 * Profile response whose fields match User's profile fields one for one, minus id and token, so
 * each value can be copied across with the matching User setter.
 */
package com.torvalio.lollipop.net.callback;

public class UserCallback extends BaseCallBack {
    private String avatar_url;
    private String screen_name;
    private String email;
    private String phone;
    private int exp;
    private int point;
    private String source;
    private String status;
    private boolean is_member;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getExp() {
        return exp;
    }

    public int getPoint() {
        return point;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public boolean is_member() {
        return is_member;
    }
}
