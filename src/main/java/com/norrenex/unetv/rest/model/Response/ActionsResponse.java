package com.norrenex.unetv.rest.model.Response;

import java.util.ArrayList;

/**
 * The body of the development client's /test.
 */
public class ActionsResponse {

    private ArrayList<ActionResponse> actions;

    public ArrayList<ActionResponse> getActions() {
        return actions;
    }
}
