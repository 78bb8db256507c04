/*
 * Empty common supertype of the event classes in this package.
 */
package com.torvalio.lollipop.event;

public class BaseEvent {
}
