package com.norrenex.unetv.rest.model.Error;

import com.norrenex.unetv.soap.model.ResponseMessageCode;

import java.io.Serializable;

import org.ksoap2.SoapFault;

/**
 * Carries a failed request's details as an unchecked exception. The constructor chosen fixes the
 * Type, which tells ApiErrorHandler which field holds meaning: errorCode for REST, soapFault for
 * SOAP, responseMessageCode for SOAP_API.
 */
public class ApiError extends IllegalStateException implements Serializable {

	private static final long serialVersionUID = -4414321298872148245L;

	int errorCode;
	private SoapFault soapFault;
    /**
     * Set separately after construction; ApiErrorHandler reads it only for SOAP errors, to show
     * the no-connection alert instead of a general message.
     */
    private boolean isSoapInternetConnection;

    public boolean isSoapInternetConnection() {
        return isSoapInternetConnection;
    }

    public void setSoapInternetConnection(boolean isSoapInternetConnection) {
        this.isSoapInternetConnection = isSoapInternetConnection;
    }


    public enum Type {
        SOAP,
        SOAP_API,
        REST
    }

	private ResponseMessageCode responseMessageCode;
    private Type type;

    public ApiError(ResponseMessageCode responseMessageCode) {

        this.responseMessageCode = responseMessageCode;
        type = Type.SOAP_API;
    }

    public ResponseMessageCode getResponseMessageCode() {
        return responseMessageCode;
    }

    public SoapFault getSoapFault() {
		return soapFault;
	}

    public Type getType() {
        return type;
    }

    public ApiError(int code) {

		this.errorCode = code;
        type = Type.REST;
	}

	public ApiError(SoapFault fault) {
		this.soapFault = fault;
        type = Type.SOAP;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
