/*
 * Event with no payload that UserModel posts once a uid and token are stored.
 */
package com.torvalio.lollipop.event;

public class LoginSucessEvent extends BaseEvent {

  public LoginSucessEvent() {
    super();
  }

}
