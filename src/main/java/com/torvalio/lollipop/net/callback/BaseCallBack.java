/*
 * Base response carrying the server's message string; most response classes here extend it.
 */
package com.torvalio.lollipop.net.callback;

public class BaseCallBack {
    private String message;

    public String getMessage() {
        return message;
    }
}
