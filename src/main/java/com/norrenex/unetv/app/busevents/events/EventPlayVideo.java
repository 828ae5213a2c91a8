/*
 * Mutable event wrapping a single LiveChannel, which the constructor sets and the setter can later
 * swap.
 */
package com.norrenex.unetv.app.busevents.events;

import com.norrenex.unetv.model.LiveChannel;

public class EventPlayVideo {

    LiveChannel liveChannel;

    public EventPlayVideo(LiveChannel liveChannel){
        this.liveChannel = liveChannel;
    }


    public void setLiveChannel(LiveChannel liveChannel){
        this.liveChannel = liveChannel;
    }

    public LiveChannel getLiveChannel(){
        return liveChannel;
    }
}
