/*
 * Carries a SOAP reply's numeric result code and its message as one value that only the
 * constructor sets. It is Serializable, so it can be held inside an ApiError.
 */
package com.norrenex.unetv.soap.model;

import java.io.Serializable;

/**
 * The codigoRespuesta and mensajeRespuesta of a SOAP reply; code 0 is success.
 */
public class ResponseMessageCode implements Serializable {

    private static final long serialVersionUID = 5104365123904327331L;

    private int responseCode;
    private String responseMessage;

    public ResponseMessageCode(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public String toString() {
        // Gives, for example, ResponseMessageCode{responseCode=2, responseMessage='No'}.
        return "ResponseMessageCode{responseCode=" + responseCode + ", responseMessage='" + responseMessage + "'}";
    }
}
