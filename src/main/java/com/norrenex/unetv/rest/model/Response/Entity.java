package com.norrenex.unetv.rest.model.Response;

import java.io.Serializable;

/**
 * One open session of the user in SessionControlWS's error body.
 */
public class Entity implements Serializable {

    private static final long serialVersionUID = 2238491957209713044L;

    private Properties properties;

    public Properties getProperties() {
        return properties;
    }

    /**
     * The session's address, its token and the mail it belongs to; token and mail close it.
     */
    public static class Properties implements Serializable {

        private static final long serialVersionUID = -7365094738233710283L;

        private String ip;
        private String token;
        private String mail;

        public String getIp() {
            return ip;
        }

        public String getToken() {
            return token;
        }

        public String getMail() {
            return mail;
        }
    }
}
