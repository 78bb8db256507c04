/*
 * Event posted when the reset call fails or its reply lacks the success marker.
 */
package com.torvalio.lollipop.event;

public class ResetPasswordFailEvent extends BaseEvent{

    public ResetPasswordFailEvent() {
        super();
    }

}
