/*
 * Carries an alert from whoever posts it on the bus to BaseActivity.handleAlertDialogEvent, which
 * builds the dialog from these getters. Title and message are fixed when the event is constructed,
 * while buttons and their listeners are added afterwards through the setters.
 */
package com.norrenex.unetv.app.busevents.events;

import android.content.DialogInterface;

/**
 * An alert to show. A button appears only when its text is set.
 */
public class EventAlertDialog {
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * A null listener still leaves the button able to close the dialog, as AlertDialog buttons do.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Both buttons start unset; set them before posting, because handleAlertDialogEvent reads them
     * only once, while it builds the dialog.
     */
    public EventAlertDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
