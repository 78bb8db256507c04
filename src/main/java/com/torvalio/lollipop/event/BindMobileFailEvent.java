/*
 * Event with no payload that UserModel posts when a mobile-binding request fails.
 */
package com.torvalio.lollipop.event;

public class BindMobileFailEvent extends BaseEvent {

    public BindMobileFailEvent() {
        super();
    }

}
