/*
 * Checked exception that most error types here extend, built only with a message.
 */
package com.torvalio.lollipop.error;

public class TorvalioException extends Exception {
    private static final long serialVersionUID = 1L;

    public TorvalioException(String message) {
        super(message);
    }
}
