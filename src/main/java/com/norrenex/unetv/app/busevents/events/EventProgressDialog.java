package com.norrenex.unetv.app.busevents.events;

/**
 * Shows the progress dialog with the message while show is true, hides it when false.
 */
public class EventProgressDialog {
    private boolean show;
    private String message;

    public EventProgressDialog(boolean show, String message) {
        this.show = show;
        this.message = message;
    }

    public EventProgressDialog(boolean show) {
        this(show, null);
    }

    public boolean isShow() {
        return show;
    }

    public String getMessage() {
        return message;
    }
}
