/*
 * Holds an action name paired with a flag that says whether to perform it. Both values are set in
 * the constructor and can be changed through plain getters and setters.
 */
package com.norrenex.unetv.rest.model.Response;

public class ActionResponse {
    private String action;
    private boolean doAction;

    public ActionResponse(String action, boolean doAction) {
        this.action = action;
        this.doAction = doAction;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isDoAction() {
        return doAction;
    }

    public void setDoAction(boolean doAction) {
        this.doAction = doAction;
    }
}
