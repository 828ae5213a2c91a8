/*
 * Wraps ApiServiceTest so that its request runs on the RxJava io scheduler and its results arrive
 * on the Android main thread.
 */
package com.norrenex.unetv.app.development.restTest;

import com.norrenex.unetv.rest.model.Response.ActionsResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublicServiceTest {
    private ApiServiceTest apiService;

    public PublicServiceTest(ApiServiceTest apiService) {
        this.apiService = apiService;
    }

    /**
     * Nothing runs until someone subscribes; callbacks land on the main thread, so they can touch
     * views.
     */
    public Observable<ActionsResponse> getActionsService() {
        return apiService.getActionsService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
