/*
 * Pairs the response code and message of a validation call with the client data it returned, as
 * built by LoginSoapAuth. The client is null when the reply had no usable client data. Instances
 * are Serializable as a whole only if ResponseMessageCode and Client are serializable too.
 */
package com.norrenex.unetv.soap.model;

import com.norrenex.unetv.model.Client;

import java.io.Serializable;

public class LoginResponseObj implements Serializable {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from being
     * read back.
     */
    private static final long serialVersionUID = -4947508147073721185L;

    public LoginResponseObj(ResponseMessageCode responseMessageCode, Client client){
        this.responseMessageCode = responseMessageCode;
        this.client = client;
    }

    private ResponseMessageCode responseMessageCode;
    private Client client;

    public ResponseMessageCode getResponseMessageCode() {
        return responseMessageCode;
    }

    public void setResponseMessageCode(ResponseMessageCode responseMessageCode) {
        this.responseMessageCode = responseMessageCode;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Unlike the other setter, this one returns the instance so that calls can be chained.
     */
    public LoginResponseObj setClient(Client client) {
        this.client = client;
        return this;
    }
}
