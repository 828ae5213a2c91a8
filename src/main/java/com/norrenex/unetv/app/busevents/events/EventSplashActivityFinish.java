/*
 * Fieldless event class; only its type carries any meaning.
 */
package com.norrenex.unetv.app.busevents.events;

public class EventSplashActivityFinish {

}
