/*
 * Event with no payload that UserModel posts after a mobile-binding request succeeds.
 */
package com.torvalio.lollipop.event;

public class BindMobileSuccessEvent extends BaseEvent {
    public BindMobileSuccessEvent() {
        super();
    }
}
