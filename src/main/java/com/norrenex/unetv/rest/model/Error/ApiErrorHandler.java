/*
 * Turns a failure from a REST or SOAP call into user feedback for an Activity. A handler is built
 * from the Activity and the Throwable and can optionally be given an ApiErrorAction and the
 * UI-thread flag through its chained setters; then handle() is called. Network failures become a
 * no-connection alert. Coded failures go to actionErrorHandlers, which either posts an alert
 * dialog event on the bus or passes the code to the action. Message texts come from ErrorFactory
 * and the Activity's string resources.
 */
package com.norrenex.unetv.rest.model.Error;

import android.app.Activity;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.utils.DebugUtils;

import retrofit.RetrofitError;

public class ApiErrorHandler  {

    private final static int API_ERROR_POSITION = 3;


    ApiErrorAction apiErrorAction;
    Throwable error;
    Activity baseActivity;
    boolean actionOnUiThread = false;

    public boolean isActionOnUiThread() {
        return actionOnUiThread;
    }

    /**
     * Must be called before handle() to have any effect, since the flag is only read when the
     * action is invoked.
     */
    public ApiErrorHandler forceActionOnUiThread() {

        actionOnUiThread = true;
        return this;
    }

    public ApiErrorHandler(Activity activity, Throwable e) {

        this.baseActivity = activity;
        this.error = e;
    }

    public void handle () {


        if (error instanceof RetrofitError) {

            if ( ((RetrofitError) error).getKind() == RetrofitError.Kind.NETWORK) {
                // This is the NETWORK error, so this error is no internet connection
                BusProvider.getInstance().postOnUIThread(
                        new EventAlertDialog(baseActivity.getString(R.string.error_alert_title),
                          baseActivity.getString(R.string.error_no_internet_connection)
                        ), baseActivity);

            } else {

                // A non-network RetrofitError counts as an API error only if its third nested
                // cause is an ApiError. Otherwise a general REST message is shown with code 0,
                // which ErrorFactory maps to the general text.
                if (isApiError(error)) {
                    ApiError errorThrow = (ApiError) getRetrofitApiError(error,API_ERROR_POSITION);
                    // Only REST-typed ApiErrors found at this depth are reported here; other types
                    // produce no feedback in this branch.
                    if (errorThrow.getType() == ApiError.Type.REST) {

                        actionErrorHandlers(
                                ErrorFactory.getErrorMessageRest(baseActivity, errorThrow.getErrorCode()),
                                ApiError.Type.REST,
                                errorThrow.getErrorCode());
                    }
                }else{

                    BusProvider.getInstance().postOnUIThread(
                            new EventAlertDialog(baseActivity.getString(R.string.error_alert_title),
                            ErrorFactory.getErrorMessageRest(baseActivity,0)), baseActivity);

                }
            }
        } else {

            // Anything that is not a RetrofitError is cast to ApiError, and only its SOAP and
            // SOAP_API types are handled here.
            switch (((ApiError) error).getType()) {

                case SOAP :

                    if (((ApiError) error).isSoapInternetConnection()) {
                        // This is the NETWORK soap error, so this error is no internet connection
                        BusProvider.getInstance().postOnUIThread(
                                new EventAlertDialog(baseActivity.getString(R.string.error_alert_title),
                                        baseActivity.getString(R.string.error_no_internet_connection)
                                ), baseActivity);
                    } else {
                        // SOAP faults without the connection flag are reported with the general
                        // code 100, which getErrorMessageSoap maps to the login service message.
                        actionErrorHandlers(
                                ErrorFactory.getErrorMessageSoap(baseActivity, ErrorFactory.ERROR_CODE_GENERAL),
                                ApiError.Type.SOAP,
                                ErrorFactory.ERROR_CODE_GENERAL);
                    }
                    break;

                case SOAP_API :
                    // Uses the server's response code directly, so for example code 2 yields the
                    // invalid-user message.
                    actionErrorHandlers(
                            ErrorFactory.getErrorMessageSoap(baseActivity, ((ApiError) error).getResponseMessageCode().getResponseCode()),
                            ApiError.Type.SOAP_API,
                            ((ApiError) error).getResponseMessageCode().getResponseCode());
                    break;
            }
        }
    }

    /**
     * When no action is set, the message is shown as an alert and the code is only logged. When an
     * action is set, the message is not used and the action receives the code instead.
     */
    public void actionErrorHandlers ( String message, final ApiError.Type errorType, final int errorCode) {

        if (apiErrorAction == null) {
            BusProvider.getInstance().postOnUIThread(
                    new EventAlertDialog(baseActivity.getString(R.string.error_alert_title), message), baseActivity);
        } else {

            if (isActionOnUiThread()) {
                        // runOnUiThread runs the action at once when already on the UI thread;
                        // otherwise it is queued and may run after this method returns. Each type
                        // case forwards the code in the same way.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                switch (errorType) {
                                    case REST:

                                        apiErrorAction.onAPiErrorCode(errorCode);
                                        break;
                                    case SOAP:
                                        apiErrorAction.onAPiErrorCode(errorCode);
                                        break;
                                    case SOAP_API:
                                        apiErrorAction.onAPiErrorCode(errorCode);
                                        break;
                                    }
                            }
                        });

            } else
                 apiErrorAction.onAPiErrorCode(errorCode);
        }

        DebugUtils.PrintLogMessage(BaseActivity.class.getSimpleName(), "API error, Code = " + errorCode , DebugUtils.DebugMessageType.DEBUG);
    }

    private boolean isApiError(Throwable error) {
        return getRetrofitApiError(error,API_ERROR_POSITION) instanceof ApiError;
    }

    // Walks down the cause chain, at most "iteration" levels deep
    private Throwable getRetrofitApiError(Throwable error, int iteration) {

        // Example with iteration 3, the value of API_ERROR_POSITION: two recursive steps descend
        // to the second cause, whose own cause is returned, giving
        // error.getCause().getCause().getCause(). If the chain ends earlier, null is returned,
        // which makes isApiError false.
        Throwable apiError;
        if (error.getCause()!= null &&  iteration > 1)
            apiError = getRetrofitApiError(error.getCause(),iteration - 1);
        else
            apiError = error.getCause();

        return  apiError;
    }

    public ApiErrorHandler setApiErrorAction(ApiErrorAction action) {
        this.apiErrorAction = action;
        return this;
    }

}
