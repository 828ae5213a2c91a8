/*
 * Mutable event that bundles login credentials, a background flag and a live channel. The
 * constructor fills all four fields, and each has a getter and setter, so any holder of the event
 * can read or replace a value after it is created.
 */
package com.norrenex.unetv.app.busevents.events;

import com.norrenex.unetv.model.LiveChannel;

public class EventDoLogin {
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without the accessors.
     */
    String email, password;
    boolean isBackground;
    LiveChannel liveChannel;

    public EventDoLogin(String email, String password, boolean isBackground, LiveChannel liveChannel) {
        this.email = email;
        this.password = password;
        this.isBackground = isBackground;
        this.liveChannel = liveChannel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }

    public LiveChannel getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(LiveChannel liveChannel) {
        this.liveChannel = liveChannel;
    }
}
