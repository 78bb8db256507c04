/*
 * Checked TorvalioException subtype whose default message says the token has expired and asks the
 * user to sign in again.
 */
package com.torvalio.lollipop.error;

public class TorvalioTokenExpiredException extends TorvalioException {
    public TorvalioTokenExpiredException() {
        super("Token has been expired , Please Sign in again.");
    }

    public TorvalioTokenExpiredException(String detailMessage) {
        super(detailMessage);
    }
}
