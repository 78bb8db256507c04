/*
 * Event raised when login fails, carrying a numeric code and a message; only the message has a
 * getter.
 */
package com.torvalio.lollipop.event;

public class LoginFailEvent extends BaseEvent {
    private int code;
    private String message;

    public LoginFailEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
