/*
 * Application object that creates the shared RestClient, may refresh today's programme guide
 * cache, and starts Tag Manager, MobileAppTracker and the Facebook SDK in onCreate. The guide
 * refresh runs in two stages: getEpgByDayList fetches the day's list off the main thread, then
 * saveDateInFileToday has ChannelsOfTheDay parse and save it on an io thread and posts
 * EventUpdateCacheForTodayFinish on the bus when done. Activities call setMATSources on each
 * resume and MATLogin after a login, both of which use MobileAppTracker.
 */
package com.norrenex.unetv.app;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventUpdateCacheForTodayFinish;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.GTM.ContainerHolderSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.rest.RestClient;
import com.norrenex.unetv.rest.model.Response.ActionResponse;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * UneTVApp
 */
public class UneTVApp extends MultiDexApplication {

    private static final String TAG = UneTVApp.class.getSimpleName();

    /**
     * Timeout for container loading.
     */
    private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;


    // Singleton RestClient instance;
    private static RestClient restClient;
    private ArrayList<ActionResponse> actionsResponse;
    /**
     * Set by initMobileAppTracker in onCreate; setMATSources relies on that having happened.
     */
    private MobileAppTracker mobileAppTracker = null;


    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the cache check because getEpgByDayList reaches the service through
        // getRestClient.
        restClient = new RestClient(getApplicationContext(), getString(R.string.base_url), getString(R.string.date_format_gson));
        // The guide is fetched only when validateCacheTodayChannels returns true.
        if (ChannelsOfTheDay.getInstance(getApplicationContext()).validateCacheTodayChannels()) {
            getEpgByDayList();
        }

        initTagManager();
        initMobileAppTracker();
        initFacebookSDK();
    }


    private void initFacebookSDK() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setApplicationName(getString(R.string.app_name));
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /**
     * Loads the container by id, falling back to the bundled raw resource. The callback stores the
     * holder, logs and stops on a failed status, and on success registers callbacks and a listener
     * for later container versions.
     */
    private void initTagManager() {
        TagManager tagManager = TagManager.getInstance(this);
        GTMUtils.initializeGTM(this);
        tagManager.setVerboseLoggingEnabled(false);

        PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferNonDefault(getString(R.string.container_id),
                        R.raw.gtm_container_v67
                );

        // The onResult method will be called as soon as one of the following happens:
        //     1. a saved container is loaded
        //     2. if there is no saved container, a network container is loaded
        //     3. the 2-second timeout occurs
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                // Stored before the status check, so the singleton holds a holder even when
                // loading failed.
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                Container container = containerHolder.getContainer();
                if (!containerHolder.getStatus().isSuccess()) {
                    DebugUtils.PrintLogMessage(
                            TAG,
                            getString(R.string.gtm_error),
                            DebugUtils.DebugMessageType.ERROR
                    );
                    return;
                }
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                ContainerLoadedCallback.registerCallbacksForContainer(container);
                containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
            }
        }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);


    }

    private void initMobileAppTracker() {
        mobileAppTracker = MobileAppTracker.init(getApplicationContext(), getString(R.string.mat_advertiser_id), getString(R.string.mat_conversion_id));
    }

    /**
     * Needs the current activity to read referral sources, and records one session each time it is
     * called.
     */
    public void setMATSources(Activity context) {
        mobileAppTracker.setReferralSources(context);
        mobileAppTracker.measureSession();
    }

    /**
     * Uses MobileAppTracker.getInstance() rather than the field. The client must be non-null, and
     * its email, names and webid are set before the login event is measured.
     */
    public void MATLogin(Client client) {
        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setUserEmail(client.getEmail());
        mobileAppTracker.setUserName(client.getNames());
        mobileAppTracker.setUserId(client.getWebid());
        mobileAppTracker.measureEvent("login");
    }

    /**
     * This is an auxiliary class to be used to manage a callback and the refresh events from
     * the container.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            Container container = containerHolder.getContainer();
            registerCallbacksForContainer(container);
        }

        public static void registerCallbacksForContainer(Container container) {
        }
    }

    /**
     * Holds the Subscription of the latest guide request made by getEpgByDayList.
     */
    Subscription subscription;


    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * The date is today formatted with date_format_channel_by_day. The request runs on a new
     * thread, and results arrive through a Handler created on the calling thread's looper, which
     * is the main thread when called from onCreate. Errors are only logged.
     */
    public void getEpgByDayList() {
        setSubscription(getRestClient().getPublicService()
                        .getEpgByDayList(DateTime.now().toString(getString(R.string.date_format_channel_by_day)))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.handlerThread(new Handler())) //Use ui Thread
                        .subscribe(new Observer<Response>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                            }

                            @Override
                            public void onNext(Response response) {
                                saveDateInFileToday(response);
                            }
                        })
        );
    }


    /**
     * Wraps the parse-and-save step in an Observable on the io scheduler, which emits one null and
     * completes; completion is observed on the main thread, where EventUpdateCacheForTodayFinish
     * is posted through postOnNonUIThread. Errors are only logged.
     */
    public void saveDateInFileToday(final Response response) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ChannelsOfTheDay.getInstance(getApplicationContext()).parcelChannelsResponseAndSaveInFile(response);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        BusProvider.getInstance().postOnNonUIThread(new EventUpdateCacheForTodayFinish());
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    public static RestClient getRestClient() {
        return restClient;
    }

    /**
     * Returns the package's versionName, or an empty string if the package manager cannot find
     * this package.
     */
    public String getVersionApp() {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
