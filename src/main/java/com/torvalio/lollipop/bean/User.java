/*
 * Holds the signed-in user's account. Its id and token correspond to the uid and token fields
 * LoginCallback returns, and the remaining profile fields match UserCallback's one for one, so a
 * full User can be assembled from a login result plus a profile response using the setters.
 * Nothing here checks the values, so a User may be partly filled.
 */
package com.torvalio.lollipop.bean;

public class User {
    /**
     * Kept as long, the same type LoginCallback uses for uid, so the value copies across without
     * narrowing.
     */
    private long id;
    private String token;
    private String avatar_url;
    private String screen_name;
    private String email;
    private String phone;
    private int exp;
    private int point;
    private String source;
    private String status;
    private boolean is_member;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean is_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }
}
