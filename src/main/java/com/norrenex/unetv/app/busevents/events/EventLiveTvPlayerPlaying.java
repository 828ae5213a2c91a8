/*
 * Immutable event pairing a channel label with an open flag; PlayerUtils posts it with a tracking
 * label and true.
 */
package com.norrenex.unetv.app.busevents.events;

public class EventLiveTvPlayerPlaying {
    private String chanelName;
    private boolean isOpen;

    public EventLiveTvPlayerPlaying(String chanelName, boolean isOpen){
        this.chanelName = chanelName;
        this.isOpen = isOpen;
    }


    public String getChanelName() {
        return chanelName;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
