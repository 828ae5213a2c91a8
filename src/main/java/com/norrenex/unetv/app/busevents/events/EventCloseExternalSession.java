/*
 * Immutable event holding one message string, fixed at construction and exposed only through a
 * getter.
 */
package com.norrenex.unetv.app.busevents.events;

public class EventCloseExternalSession {
    private String message;

    public EventCloseExternalSession(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
