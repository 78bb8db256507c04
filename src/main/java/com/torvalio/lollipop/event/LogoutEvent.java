/*
 * Event with no payload that UserModel posts after it resets and saves a blank user.
 */
package com.torvalio.lollipop.event;

public class LogoutEvent extends BaseEvent{

    public LogoutEvent() {
        super();
    }

}
