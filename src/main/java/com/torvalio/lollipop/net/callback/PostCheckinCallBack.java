/*
 * Holds the user_checkin returned when a check-in is posted, exposed through a getter and setter.
 */
package com.torvalio.lollipop.net.callback;

import com.torvalio.lollipop.bean.Checkin;

public class PostCheckinCallBack {
    private Checkin user_checkin;

    public Checkin getUser_checkin() {
        return user_checkin;
    }

    public void setUser_checkin(Checkin user_checkin) {
        this.user_checkin = user_checkin;
    }
}
