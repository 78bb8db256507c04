/*
 * Event posted once an SMS code request succeeds and its code is stored.
 */
package com.torvalio.lollipop.event;

public class SmscodeSucessEvent extends BaseEvent {

    public SmscodeSucessEvent() {
        super();
    }

}
