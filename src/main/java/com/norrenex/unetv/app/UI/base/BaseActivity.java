package com.norrenex.unetv.app.UI.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.busevents.events.EventGoToLogin;
import com.norrenex.unetv.app.busevents.events.EventLiveTvPlayerPlaying;
import com.norrenex.unetv.app.busevents.events.EventMoveMenu;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.busevents.events.EventToastMessage;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.rest.model.Error.ApiError;
import com.norrenex.unetv.rest.model.Error.ApiErrorHandler;
import com.norrenex.unetv.soap.LoginSoapAuth;
import com.norrenex.unetv.soap.model.ResponseMessageCode;

import org.ksoap2.serialization.SoapObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Base of the app's activities: shows the dialogs and toasts that bus events ask for, and holds
 * what the screens share (tracking, keyboard, API errors, logout). Subclasses register on the bus
 * and hand the events to the handle methods.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private ProgressDialog progressDialog;

    /**
     * Shows the dialog with the event's message, or updates the one already shown; a false event
     * dismisses it.
     */
    public void handleProgressDialogEvent(EventProgressDialog event) {
        if (event.isShow()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(event.getMessage());
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A button without text is left out.
     */
    public void handleAlertDialogEvent(EventAlertDialog event) {
        new AlertDialog.Builder(this)
                .setTitle(event.getTitle())
                .setMessage(event.getMessage())
                .setPositiveButton(event.getPositiveButtonText(), event.getPositiveListener())
                .setNegativeButton(event.getNegativeButtonText(), event.getNegativeListener())
                .show();
    }

    public void handleToastMessageEvent(EventToastMessage event) {
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tag-manager tracking of the live player: opening it is the live TV screen with the channel
     * label, closing it goes back to the live TV screen.
     */
    public void handleLiveTvPlayerEvent(EventLiveTvPlayerPlaying event) {
        if (event.isOpen()) {
            GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.LIVE_TV, event.getChanelName());
        } else {
            GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.LIVE_TV);
        }
    }

    public void clearKeyboardFromScreen() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void handleApiError(Throwable e) {
        new ApiErrorHandler(this, e).handle();
    }

    /**
     * Removes the stored client at once and tells the server with CerrarSesion on an io thread;
     * the server's answer changes nothing here. The drawer's login item is refreshed through
     * EventMoveMenu. With loginAgain the login screen opens next; callers pass false when they
     * navigate themselves.
     */
    public void doLogout(boolean loginAgain) {
        Client client = ClientSingleton.getInstance(this).getClient();
        if (client != null) {
            final LoginSoapAuth loginAuth = new LoginSoapAuth();
            final SoapObject request = loginAuth.createRequestLogout(this, client.getEmail(), client.getToken());
            Observable.create(new Observable.OnSubscribe<ResponseMessageCode>() {
                @Override
                public void call(Subscriber<? super ResponseMessageCode> subscriber) {
                    try {
                        subscriber.onNext(loginAuth.doLogout(request));
                        subscriber.onCompleted();
                    } catch (ApiError error) {
                        subscriber.onError(error);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ResponseMessageCode>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                        }

                        @Override
                        public void onNext(ResponseMessageCode response) {
                        }
                    });
        }
        ClientSingleton.getInstance(this).removeClient();
        BusProvider.getInstance().postOnUIThread(new EventMoveMenu(), this);
        if (loginAgain) {
            BusProvider.getInstance().postOnUIThread(new EventGoToLogin(), this);
        }
    }
}
