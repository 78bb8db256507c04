/*
 * Declares an empty public class with no fields or methods.
 */
package com.torvalio.lollipop.net;

public class BaseRequest {
}
