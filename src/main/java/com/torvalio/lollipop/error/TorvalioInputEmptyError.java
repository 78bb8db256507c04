/*
 * Checked TorvalioException subtype; its no-argument form uses the message "Input is empty."
 */
package com.torvalio.lollipop.error;

public class TorvalioInputEmptyError extends TorvalioException {
    public TorvalioInputEmptyError() {
        super("Input is empty.");
    }

    public TorvalioInputEmptyError(String message) {
        super(message);
    }
}
