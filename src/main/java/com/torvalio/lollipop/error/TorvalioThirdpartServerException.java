/*
 * Checked TorvalioException subtype whose default message tells the user a server is down and to
 * try again later.
 */
package com.torvalio.lollipop.error;

public class TorvalioThirdpartServerException extends TorvalioException {
    public TorvalioThirdpartServerException() {
        super("Thirdpart server down , Please try again later.");
    }

    public TorvalioThirdpartServerException(String detailMessage) {
        super(detailMessage);
    }
}
