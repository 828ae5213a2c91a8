/*
 * Maps numeric error codes to localized messages through the given Context's string resources.
 * ApiErrorHandler calls getErrorMessageRest for REST errors and getErrorMessageSoap for SOAP
 * codes.
 */
package com.norrenex.unetv.rest.model.Error;

import android.content.Context;

import com.norrenex.unetv.R;

/**
 * Maps REST and SOAP error codes to user messages
 */
public class ErrorFactory {

    /**
     * 100 is the general code that both mappings use; the others are SOAP login response codes,
     * with no code defined between 5 and 12.
     */
    public static final int ERROR_CODE_GENERAL                      = 100;
    public static final int SOAP_ERROR_CODE_LOGIN_SERVICE           = 1;
    public static final int SOAP_ERROR_CODE_LOGIN_INVALID_USER      = 2;
    public static final int SOAP_ERROR_CODE_LOGIN_DEVICE_NO_FOUNT   = 3;
    public static final int SOAP_ERROR_CODE_LOGIN_REQUEST_DENIED    = 4;
    public static final int SOAP_ERROR_CODE_LOGIN_BD_NO_FOUNT       = 5;
    public static final int SOAP_ERROR_CODE_LOGIN_UNABLE_TO_AUTHENTICATE = 12;


    /**
     * Every code, including 0 and 100, yields the general error text, so the switch does not
     * change the result.
     */
    public static String getErrorMessageRest(Context ctx, int errorCode) {

        String message;
        switch (errorCode) {

            case ERROR_CODE_GENERAL:
                message      =  ctx.getString(R.string.error_code_general);
                break;
            default:
                message      =  ctx.getString(R.string.error_code_general);
                break;
        }

        return message;
    }

    /**
     * Several codes share a text: 1 and 100 both give the login service message, and 2 and 12 both
     * give the invalid-user message. Any unlisted code, such as 7, falls back to the general error
     * text.
     */
    public static  String getErrorMessageSoap(Context ctx, int errorCode) {

        String message;
        switch (errorCode) {

            case SOAP_ERROR_CODE_LOGIN_BD_NO_FOUNT:
                message   =  ctx.getString(R.string.error_code_login_db_no_found);
                break;
            case SOAP_ERROR_CODE_LOGIN_DEVICE_NO_FOUNT:
                message   =  ctx.getString(R.string.error_code_login_device_no_found);
                break;
            case SOAP_ERROR_CODE_LOGIN_INVALID_USER:
                message   =  ctx.getString(R.string.error_code_login_invalid_user);
                break;
            case SOAP_ERROR_CODE_LOGIN_REQUEST_DENIED:
                message   =  ctx.getString(R.string.error_code_login_request_denied);
                break;
            case SOAP_ERROR_CODE_LOGIN_SERVICE:
                message   =  ctx.getString(R.string.error_code_login_service);
                break;
            case ERROR_CODE_GENERAL:
                message   =  ctx.getString(R.string.error_code_login_service);
                break;

            case SOAP_ERROR_CODE_LOGIN_UNABLE_TO_AUTHENTICATE:
                message   =  ctx.getString(R.string.error_code_login_invalid_user);
                break;
            default:
                message =  ctx.getString(R.string.error_code_general);
                break;
        }

        return message;
    }
}
