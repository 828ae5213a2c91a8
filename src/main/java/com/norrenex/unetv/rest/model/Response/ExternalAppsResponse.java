/*
 * Holds the list of apps that Gson fills from the JSON body; getApps returns that list as it was
 * read.
 */
package com.norrenex.unetv.rest.model.Response;

import com.norrenex.unetv.model.App;

import java.util.ArrayList;

/**
 * The body of listadoapps.json.
 */
public class ExternalAppsResponse {

    private ArrayList<App> apps;

    public ArrayList<App> getApps() {
        return apps;
    }
}
