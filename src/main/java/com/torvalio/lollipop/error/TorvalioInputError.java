/*
 * Checked TorvalioException subtype; its no-argument form uses the message "Input is wrong."
 */
package com.torvalio.lollipop.error;

public class TorvalioInputError extends TorvalioException {
    public TorvalioInputError() {
        super("Input is wrong.");
    }

    public TorvalioInputError(String message) {
        super(message);
    }
}
