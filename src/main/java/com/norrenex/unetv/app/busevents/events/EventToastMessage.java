/*
 * Carries the text that BaseActivity.handleToastMessageEvent shows as a short toast.
 */
package com.norrenex.unetv.app.busevents.events;

public class EventToastMessage {
    private String message;

    public EventToastMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
