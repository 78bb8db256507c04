/*
 * Event carrying a single boolean outcome for caching audio.
 */
package com.torvalio.lollipop.event;

public class CacheAudioEvent extends BaseEvent {
    private boolean state;

    public CacheAudioEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
