/*
 * Callback that receives the numeric code when an API error is handled.
 */
package com.norrenex.unetv.rest.model.Error;

public interface ApiErrorAction {

    public void onAPiErrorCode(int errorCode);

}
