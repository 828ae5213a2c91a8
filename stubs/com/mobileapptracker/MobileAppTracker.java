// Stand-in for the MobileAppTracker SDK (attribution and analytics): it keeps what it is told and sends nothing.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {

    private static MobileAppTracker instance;

    Context context;
    String advertiserId;
    String conversionKey;
    Activity referralSources;
    int sessions;
    String userEmail;
    String userName;
    String userId;
    String lastEvent;

    /**
     * Makes the instance that getInstance returns, replacing any earlier one.
     */
    public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker();
        instance.context = context;
        instance.advertiserId = advertiserId;
        instance.conversionKey = conversionKey;
        return instance;
    }

    /**
     * Null until init has run.
     */
    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void setReferralSources(Activity activity) {
        referralSources = activity;
    }

    /**
     * Only counts the session.
     */
    public void measureSession() {
        sessions++;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only keeps the event's name.
     */
    public void measureEvent(String eventName) {
        lastEvent = eventName;
    }
}
