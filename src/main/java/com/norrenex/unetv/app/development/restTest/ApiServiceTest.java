/*
 * Retrofit interface with one GET to /test, which emits the parsed ActionsResponse as an
 * Observable.
 */
package com.norrenex.unetv.app.development.restTest;

import com.norrenex.unetv.rest.model.Response.ActionsResponse;

import retrofit.http.GET;

import rx.Observable;

public interface ApiServiceTest {
    @GET("/test")
    Observable<ActionsResponse> getActionsService();

}
