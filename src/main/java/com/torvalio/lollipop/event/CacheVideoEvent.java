/*
 * Event reporting the caching outcome for one video, identified by its position, as a boolean
 * status.
 */
package com.torvalio.lollipop.event;

public class CacheVideoEvent extends BaseEvent {
    private int position;
    private boolean status;

    public CacheVideoEvent(int position, boolean status) {
        this.position = position;
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public boolean isStatus() {
        return status;
    }
}
