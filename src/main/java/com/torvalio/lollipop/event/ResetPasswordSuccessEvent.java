/*
 * Event posted when the reset reply's message contains the success marker.
 */
package com.torvalio.lollipop.event;

public class ResetPasswordSuccessEvent extends BaseEvent {

    public ResetPasswordSuccessEvent() {
        super();
    }

}
