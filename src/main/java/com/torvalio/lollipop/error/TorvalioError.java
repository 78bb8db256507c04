/*
 * Checked TorvalioException subtype that only passes on a message the caller supplies.
 */
package com.torvalio.lollipop.error;

public class TorvalioError extends TorvalioException {
    public TorvalioError(String message) {
        super(message);
    }
}
