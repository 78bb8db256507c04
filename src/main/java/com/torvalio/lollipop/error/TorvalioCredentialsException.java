/*
 * Checked TorvalioException subtype whose no-argument form carries the fixed message "Credentials
 * Error."
 */
package com.torvalio.lollipop.error;

public class TorvalioCredentialsException extends TorvalioException {
    public TorvalioCredentialsException() {
        super("Credentials Error.");
    }

    public TorvalioCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
