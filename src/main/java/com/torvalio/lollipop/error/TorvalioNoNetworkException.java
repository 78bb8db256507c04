/*
 * Checked exception that extends Exception directly, not TorvalioException, and carries no
 * message.
 */
package com.torvalio.lollipop.error;

public class TorvalioNoNetworkException extends Exception {
    private static final long serialVersionUID = 1L;
}
