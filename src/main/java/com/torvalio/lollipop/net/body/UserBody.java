/*
 * Request body holding a phone number, a password and a code as plain strings; nothing here
 * validates them, StringUtils.isMobile is the available phone check.
 */
package com.torvalio.lollipop.net.body;

public class UserBody {
    private String phone;
    private String password;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
