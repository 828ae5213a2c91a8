/*
 * Runs a two-step SOAP login on an io thread and applies each result on the main thread.
 * androidAuth first checks the credentials, and its completion starts getUserInfo only when the
 * stored response code is 0. getUserInfo fetches the user record with the same email and password.
 * Its completion saves the client together with the typed password, posts login and hide-progress
 * events, marks the activity as logged in, and then opens the live channel player or the first
 * drawer item. An error in either step hides the progress dialog and hands the error to the
 * activity's handler. Each subscriber passes data from onNext to onCompleted through a field.
 */
package com.norrenex.unetv.app.UI.init.login;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.LoginEvent;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.app.utils.PlayerUtils;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.rest.model.Error.ApiError;
import com.norrenex.unetv.soap.LoginSoapAuth;
import com.norrenex.unetv.soap.model.LoginResponseObj;
import com.norrenex.unetv.soap.model.ResponseMessageCode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 */
public class BaseLoginFragment extends BaseRequestFragment {

    private static final String TAG = BaseLoginFragment.class.getSimpleName();

    /**
     * Set by the first step's onNext and read by its onCompleted. It keeps its last value across
     * calls.
     */
    private ResponseMessageCode responseLoginCode;

    /**
     * Set by getUserInfo's onNext and read by its onCompleted.
     */
    private LoginResponseObj user;

    /**
     * Overwritten from fromLogin on every androidAuth call. When true, completion also reports the
     * login to GTMUtils and MATLogin, and goes back after starting the player.
     */
    private boolean isLoginFragment;

    public BaseLoginFragment() {
        // Required empty public constructor
    }

    /**
     * A successful login ends on the player only when isBackground is true and liveChannel is
     * non-null; otherwise it ends on drawer item 0.
     */
    public void androidAuth(final boolean isBackground, final String email, final String password, final LiveChannel liveChannel, boolean fromLogin) {
        isLoginFragment = fromLogin;
        setServiceSubscription(
                Observable.create(new Observable.OnSubscribe<ResponseMessageCode>() {
                    @Override
                    public void call(Subscriber<? super ResponseMessageCode> subscriber) {
                        LoginSoapAuth loginAuth = new LoginSoapAuth();
                        try {
                            // Only ApiError is routed to onError. The response is delivered
                            // through onNext before completion.
                            ResponseMessageCode response = loginAuth.authLogin(loginAuth.createRequestLogin(getActivity(), email, password));

                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (ApiError error) {
                            subscriber.onError(error);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseMessageCode>() {
                            @Override
                            public void onCompleted() {

                                // Only a response code of 0 continues to the user info request.
                                if (responseLoginCode != null && responseLoginCode.getResponseCode() == 0) {//success
                                    getUserInfo(isBackground, email, password, liveChannel);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Hides the progress dialog that the caller showed. The activity
                                // must be a BaseActivity for the cast.
                                BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                                ((BaseActivity) getActivity()).handleApiError(e);
                            }

                            @Override
                            public void onNext(ResponseMessageCode response) {
                                DebugUtils.PrintLogMessage(TAG, response.toString(), DebugUtils.DebugMessageType.ERROR);
                                // Kept in a field because onCompleted receives no value.
                                responseLoginCode = response;
                            }
                        }));
    }

    /*
    * get user data
    * */
    private void getUserInfo(final boolean isBackground, final String email, final String password, final LiveChannel liveChannel) {
        setServiceSubscription(
                Observable.create(new Observable.OnSubscribe<LoginResponseObj>() {
                    @Override
                    public void call(Subscriber<? super LoginResponseObj> subscriber) {
                        LoginSoapAuth loginAuth = new LoginSoapAuth();
                        try {
                            // Uses createRequest rather than createRequestLogin, so the two steps
                            // build different requests from the same credentials.
                            LoginResponseObj response = loginAuth.doLoginConnection(loginAuth.createRequest(getActivity(), email, password));

                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        } catch (ApiError error) {
                            subscriber.onError(error);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginResponseObj>() {
                            @Override
                            public void onCompleted() {

                                // user holds the value that onNext stored just before completion.
                                Client user_response = user.getClient();
                                // The password from the form is set on the client before it is
                                // saved.
                                user_response.setPassword(password);
                                ClientSingleton.getInstance(getActivity()).saveClient(user_response);
                                // LoginEvent is posted only after the client has been saved
                                // through ClientSingleton.
                                BusProvider.getInstance().postOnUIThread(new LoginEvent(), getActivity());
                                ((ActivityMain) getActivity()).setInLogin(true);
                                // The progress dialog is hidden only after the session has been
                                // saved and flagged.
                                BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                                if (isLoginFragment) {
                                    GTMUtils.pushUserLogged(user_response.getWebid());
                                    ((UneTVApp) getActivity().getApplication()).MATLogin(user_response);
                                }
                                // Example: a login started from a live channel with isBackground
                                // true opens that channel's player. When the call came from the
                                // login screen, it then also goes back. In every other case the
                                // user is sent to drawer item 0.
                                if (isBackground && liveChannel != null) {
                                    PlayerUtils.showLiveTvPlayer(liveChannel, getActivity());
                                    if (isLoginFragment) {
                                        getActivity().onBackPressed();
                                    }
                                } else {
                                    ((ActivityMain) getActivity()).onNavigationDrawerItemSelected(0);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), getActivity());
                                ((BaseActivity) getActivity()).handleApiError(e);
                            }

                            @Override
                            public void onNext(LoginResponseObj response) {
                                user = response;
                            }
                        }));
    }
}
