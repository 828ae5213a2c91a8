package com.norrenex.unetv.rest.model.Response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The error body of SessionControlWS: the text of the refusal and the user's open sessions, one
 * Entity each. Put in a Bundle, so it and its parts are Serializable.
 */
public class ErrorModel implements Serializable {

    private static final long serialVersionUID = -3180645713359924652L;

    private Description description;
    private ArrayList<Entity> entities;

    public Description getDescription() {
        return description;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    /**
     * Wraps the text, as the JSON nests it: {"description":{"description":"..."}}.
     */
    public static class Description implements Serializable {

        private static final long serialVersionUID = 6617794230417305563L;

        private String description;

        public String getDescription() {
            return description;
        }
    }
}
