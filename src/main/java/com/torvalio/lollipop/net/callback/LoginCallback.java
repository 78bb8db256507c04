/*
 * Login response with the session token and the numeric user id, the two values User keeps for the
 * session.
 */
package com.torvalio.lollipop.net.callback;

public class LoginCallback extends BaseCallBack {
    private String token;
    private long uid;

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }
}
