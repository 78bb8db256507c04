/*
 * Marker event that carries no fields beyond those of BaseEvent.
 */
package com.torvalio.lollipop.event;

public class CategoriesChanged extends BaseEvent {
    public CategoriesChanged() {
        super();
    }
}
