/*
 * Event posted when the SMS code the user entered differs from the stored one.
 */
package com.torvalio.lollipop.event;

public class SmscodeNotMatchEvent extends BaseEvent {

    public SmscodeNotMatchEvent() {
        super();
    }

}
