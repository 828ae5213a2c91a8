package com.norrenex.unetv.app.UI.base;

import android.support.v4.app.Fragment;

import rx.Subscription;

/**
 * Base of the fragments that make requests. The kept subscription is unsubscribed when the
 * fragment is destroyed, so no late reply reaches a dead fragment. Each call replaces the kept one.
 */
public class BaseRequestFragment extends Fragment {

    private Subscription serviceSubscription;

    public void setServiceSubscription(Subscription serviceSubscription) {
        this.serviceSubscription = serviceSubscription;
    }

    @Override
    public void onDestroy() {
        if (serviceSubscription != null) {
            serviceSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
