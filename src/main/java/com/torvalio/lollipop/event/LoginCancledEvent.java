/*
 * Marker event that carries no fields beyond those of BaseEvent.
 */
package com.torvalio.lollipop.event;

public class LoginCancledEvent extends BaseEvent {

  public LoginCancledEvent() {
    super();
  }

}
