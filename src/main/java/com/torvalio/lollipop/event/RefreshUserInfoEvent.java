/*
 * Event with no payload, posted after fetched profile fields are saved locally.
 */
package com.torvalio.lollipop.event;

public class RefreshUserInfoEvent extends BaseEvent {
    public RefreshUserInfoEvent() {
        super();
    }
}
