/*
 * Builds SOAP 1.1 requests for client validation, login and logout, sends them over HTTP with
 * ksoap2, and turns each reply into a result object or an ApiError. Each create method stores the
 * Android Context it receives in a shared field. The call methods read their endpoint URLs and
 * check connectivity through that field, so a create method must run on the same instance before
 * the matching call. All three call methods follow one pattern: configure the envelope, call the
 * transport, and map I/O and parse failures to ApiError. They then parse the body into a response
 * code and message, throwing on any nonzero code.
 */
package com.norrenex.unetv.soap;

import android.content.Context;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.utils.DateFormatUtils;
import com.norrenex.unetv.app.utils.MD5;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.rest.model.Error.ApiError;
import com.norrenex.unetv.rest.utils.NetworkUtils;
import com.norrenex.unetv.soap.model.LoginResponseObj;
import com.norrenex.unetv.soap.model.ResponseMessageCode;

import java.io.IOException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LoginSoapAuth {

    private final static String TAG = LoginSoapAuth.class.getSimpleName();

    private final static String WS_METHOD_NAME = "ValidarCliente";
    private final static String WS_NAMESPACE_MUNDO_UNE = "http://portal.example/wsdl/PortalSSOExt";
    private final static String SOAP_ACTION = "ValidarCliente";

    private final static String SOAP_REQUEST_EMAIL = "email";
    private final static String SOAP_REQUEST_PASSWORD = "password";
    private final static String SOAP_REQUEST_ID_APP_ORIGEN = "idAppOrigen";
    private final static String SOAP_REQUEST_TOKEN = "tokenAppOrigen";
    private final static String SOAP_RESPONSE_CLIENT = "datosCliente";
    private final static String SOAP_RESPONSE_CODE = "codigoRespuesta";
    private final static String SOAP_RESPONSE_MESSAGE = "mensajeRespuesta";

    /**
     * Null until one of the create methods runs; every call method dereferences it for the
     * endpoint URL and the connectivity check.
     */
    private Context context;

    public SoapObject createRequest(Context context, String email, String pass) {
        this.context = context;
        String idAppOrigen = context.getString(R.string.key_id_app_origen);
        // The token is the MD5 of two concatenated MD5 hashes: one of the password string resource
        // and one of the current time as formatted by DateFormatUtils. It therefore depends on
        // when the request is built, not on when it is sent.
        String tokenAppOrigen = MD5.md5(
                MD5.md5(context.getString(R.string.key_password)) +
                MD5.md5(DateFormatUtils.parseTokenFormat(System.currentTimeMillis())));

        // This request is sent by doLoginConnection, which uses the same method name as its SOAP
        // action.
        SoapObject userRequest = new SoapObject(WS_NAMESPACE_MUNDO_UNE, WS_METHOD_NAME);
        userRequest.addProperty(SOAP_REQUEST_EMAIL, email);
        userRequest.addProperty(SOAP_REQUEST_PASSWORD, pass);
        userRequest.addProperty(SOAP_REQUEST_ID_APP_ORIGEN, idAppOrigen);
        userRequest.addProperty(SOAP_REQUEST_TOKEN, tokenAppOrigen);
        return userRequest;
    }

    private final static String WS_METHOD_NAME_LOGIN = "Auth";
    private final static String WS_NAMESPACE_UNE_MAS = "http://auth.example/wsdl/PlusAuth";

    public SoapObject createRequestLogin(Context context, String email, String pass) {
        this.context = context;

        // Carries only email and password under the second namespace; pair it with authLogin,
        // which posts to the ws_une_login endpoint.
        SoapObject userRequest = new SoapObject(WS_NAMESPACE_UNE_MAS, WS_METHOD_NAME_LOGIN);
        userRequest.addProperty("email", email);
        userRequest.addProperty("password", pass);
        return userRequest;
    }

    private final static String WS_METHOD_NAME_LOGOUT = "CerrarSesion";
    private final static String SOAP_REQUEST_TOKEN_LOGOUT = "token";

    public SoapObject createRequestLogout(Context context, String email, String token) {
        this.context = context;

        // Uses the same namespace as validation and is identified by the email and the session
        // token the caller holds; pair it with doLogout, which posts to ws_une.
        SoapObject userRequest = new SoapObject(WS_NAMESPACE_MUNDO_UNE, WS_METHOD_NAME_LOGOUT);
        userRequest.addProperty("email", email);
        userRequest.addProperty(SOAP_REQUEST_TOKEN_LOGOUT, token);
        return userRequest;
    }

    /**
     * Sends a request built by createRequestLogin and returns only its code and message. A zero
     * code is success; any other code is thrown as an ApiError carrying that code and message.
     */
    public ResponseMessageCode authLogin(SoapObject request) throws ApiError {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // Turning adornments off and implicit types on keeps id and type attributes out of the XML
        // that is sent.
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(context.getString(R.string.ws_une_login));
        transport.debug = true;

        try {
            transport.call(WS_METHOD_NAME_LOGIN, envelope);
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure is flagged as a missing internet connection only when NetworkUtils
            // finds no connection. Otherwise it becomes a plain ApiError wrapping an empty
            // SoapFault.
            if (!NetworkUtils.validateConnection(context)) {
                ApiError error = new ApiError(new SoapFault());
                error.setSoapInternetConnection(true);
                throw error;
            }
            throw new ApiError(new SoapFault());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new ApiError(new SoapFault());
        }

        ResponseMessageCode responseMessageCode = null;
        // When bodyIn is neither a SoapObject nor a SoapFault, neither branch runs and null is
        // returned.
        if (envelope.bodyIn instanceof SoapObject) {
            SoapObject response = (SoapObject) envelope.bodyIn;
            responseMessageCode = parseSOAPResponseLogin(response);

            if (responseMessageCode.getResponseCode() != 0)
                throw new ApiError(responseMessageCode);
        } else if (envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = (SoapFault) envelope.bodyIn;
            throw new ApiError(soapFault);
        }
        return responseMessageCode;
    }

    /**
     * Sends a request built by createRequest to ws_une. On a zero code it returns the code, the
     * message and the client data, and the client may be null.
     */
    public LoginResponseObj doLoginConnection(SoapObject request) throws ApiError {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(context.getString(R.string.ws_une));
        transport.debug = true;

        try {
            transport.call(WS_METHOD_NAME, envelope);
        } catch (IOException e) {
            e.printStackTrace();
            if (!NetworkUtils.validateConnection(context)) {
                ApiError error = new ApiError(new SoapFault());
                error.setSoapInternetConnection(true);
                throw error;
            }
            throw new ApiError(new SoapFault());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new ApiError(new SoapFault());
        }

        LoginResponseObj loginResult = null;
        if (envelope.bodyIn instanceof SoapObject) {
            SoapObject response = (SoapObject) envelope.bodyIn;
            loginResult = parseSOAPResponse(response);

            if (loginResult.getResponseMessageCode().getResponseCode() != 0)
                throw new ApiError(loginResult.getResponseMessageCode());
        } else if (envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = (SoapFault) envelope.bodyIn;
            throw new ApiError(soapFault);
        }
        return loginResult;
    }

    /**
     * Follows the same flow as authLogin, but sends a createRequestLogout request to ws_une and
     * parses the reply with the same code-and-message parser.
     */
    public ResponseMessageCode doLogout(SoapObject request) throws ApiError {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(context.getString(R.string.ws_une));
        transport.debug = true;

        try {
            transport.call(WS_METHOD_NAME_LOGOUT, envelope);
        } catch (IOException e) {
            e.printStackTrace();
            if (!NetworkUtils.validateConnection(context)) {
                ApiError error = new ApiError(new SoapFault());
                error.setSoapInternetConnection(true);
                throw error;
            }
            throw new ApiError(new SoapFault());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new ApiError(new SoapFault());
        }

        ResponseMessageCode responseMessageCode = null;
        if (envelope.bodyIn instanceof SoapObject) {
            SoapObject response = (SoapObject) envelope.bodyIn;
            responseMessageCode = parseSOAPResponseLogin(response);

            if (responseMessageCode.getResponseCode() != 0)
                throw new ApiError(responseMessageCode);
        } else if (envelope.bodyIn instanceof SoapFault) {
            SoapFault soapFault = (SoapFault) envelope.bodyIn;
            throw new ApiError(soapFault);
        }
        return responseMessageCode;
    }

    /**
     * Takes the first child of the response body as the result element, then reads the code, the
     * message and the nested client object from it.
     */
    private LoginResponseObj parseSOAPResponse(SoapObject response) {
        LoginResponseObj loginResult = null;
        SoapObject loginResponse = (SoapObject) response.getProperty(0);
        if (loginResponse != null) {
            // The code text must parse as an integer; otherwise Integer.valueOf throws
            // NumberFormatException, which reaches the caller as that exception rather than as an
            // ApiError.
            int responseCode = Integer.valueOf(loginResponse.getPrimitivePropertySafelyAsString(SOAP_RESPONSE_CODE));
            String responseMessage = loginResponse.getPrimitivePropertySafelyAsString(SOAP_RESPONSE_MESSAGE);
            ResponseMessageCode responseMessageCode = new ResponseMessageCode(responseCode, responseMessage);

            Client client = null;
            // If the client data is missing (a failed login) or cannot be built, the client stays
            // null, and the code and message are still returned.
            try {
                client = new Client((SoapObject) loginResponse.getProperty(SOAP_RESPONSE_CLIENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            loginResult = new LoginResponseObj(responseMessageCode, client);
        }
        return loginResult;
    }

    /**
     * Does the same as parseSOAPResponse but skips the client data; authLogin and doLogout use it.
     */
    private ResponseMessageCode parseSOAPResponseLogin(SoapObject response){
        ResponseMessageCode responseMessageCode = null;
        SoapObject loginResponse = (SoapObject) response.getProperty(0);
        if (loginResponse != null) {
            int responseCode = Integer.valueOf(loginResponse.getPrimitivePropertySafelyAsString(SOAP_RESPONSE_CODE));
            String responseMessage = loginResponse.getPrimitivePropertySafelyAsString(SOAP_RESPONSE_MESSAGE);
            responseMessageCode = new ResponseMessageCode(responseCode, responseMessage);
        }
        return responseMessageCode;
    }

}
