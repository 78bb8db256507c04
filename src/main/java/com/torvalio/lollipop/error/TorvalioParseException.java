/*
 * Checked TorvalioException subtype; its no-argument form uses the message "Parse Error."
 */
package com.torvalio.lollipop.error;

public class TorvalioParseException extends TorvalioException {
    public TorvalioParseException() {
        super("Parse Error.");
    }

    public TorvalioParseException(String detailMessage) {
        super(detailMessage);
    }
}
