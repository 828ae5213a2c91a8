package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.rest.model.Error.ApiError;
import com.norrenex.unetv.rest.model.Error.ApiErrorHandler;
import com.norrenex.unetv.rest.model.Error.ErrorFactory;
import com.norrenex.unetv.soap.model.ResponseMessageCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.ksoap2.SoapFault;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RetrofitError;

/** What the user is shown, or the ApiErrorAction is told, for each kind of error the app's calls give. */
public class ErrorHandlingTest extends AppTest {

    private static final String URL = "http://127.0.0.1:8089/wsLiveChannelsLoad/live_channels.php";
    private static final String OFFLINE = "No hay conexión a internet.";
    private static final String GENERAL = "Ocurrió un error. Inténtalo de nuevo más tarde.";

    private ActivityMain activity;
    private final List<Integer> codes = new ArrayList<>();

    /** The message of the alert the error gives ("" when none), and the codes the action got when set. */
    private String shown(Throwable error, boolean withAction) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        ApiErrorHandler handler = new ApiErrorHandler(activity, error);
        if (withAction) {
            handler.setApiErrorAction(code -> codes.add(code));
        }
        handler.handle();
        if (ShadowDialog.getShownDialogs().size() == dialogs) {
            return "";
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static RetrofitError causedBy(Throwable... chain) {
        Throwable cause = chain[chain.length - 1];
        for (int i = chain.length - 2; i >= 0; i--) {
            cause = chain[i].initCause(cause);
        }
        return RetrofitError.unexpectedError(URL, cause);
    }

    @Test
    public void eachKindOfErrorGivesItsDialogOrCode() throws Exception {
        activity = startMain(false).get();
        ApiError offline = new ApiError(new SoapFault());
        offline.setSoapInternetConnection(true);

        // Without an action: alerts.
        assertEquals(GENERAL, shown(causedBy(new RuntimeException(), new RuntimeException(), new ApiError(404)), false));
        assertEquals("El servicio de inicio de sesión no está disponible. Inténtalo más tarde.",
                shown(new ApiError(new SoapFault()), false));
        assertEquals("Usuario o contraseña incorrectos.", shown(new ApiError(new ResponseMessageCode(2, "No")), false));

        // With an action: the codes instead of alerts, on the main thread when asked to.
        assertEquals("", shown(causedBy(new RuntimeException(), new RuntimeException(), new ApiError(404)), true));
        assertEquals("", shown(new ApiError(new SoapFault()), true));
        new ApiErrorHandler(activity, new ApiError(new ResponseMessageCode(5, "No"))).forceActionOnUiThread()
                .setApiErrorAction(code -> codes.add(code)).handle();
        assertEquals(List.of(404, ErrorFactory.ERROR_CODE_GENERAL, 5), codes);

        // Network errors, offline SOAP calls and REST errors without an ApiError three causes down stay alerts;
        // a SOAP ApiError there gives nothing.
        assertEquals(OFFLINE, shown(RetrofitError.networkError(URL, new IOException("sin red")), true));
        assertEquals(OFFLINE, shown(offline, true));
        assertEquals(GENERAL, shown(causedBy(new RuntimeException(), new ApiError(404)), true));
        assertEquals("", shown(causedBy(new RuntimeException(), new RuntimeException(), new ApiError(new SoapFault())),
                true));
        assertEquals(3, codes.size());

        // The SOAP answer codes of the login services.
        String[] messages = {"El servicio de inicio de sesión no está disponible. Inténtalo más tarde.",
                "Usuario o contraseña incorrectos.", "No se encontró el dispositivo.", "Solicitud denegada.",
                "No se encontraron los datos del usuario."};
        for (int code = 1; code <= 5; code++) {
            assertEquals(messages[code - 1], ErrorFactory.getErrorMessageSoap(activity, code));
        }
        assertEquals(messages[1], ErrorFactory.getErrorMessageSoap(activity, 12));
        assertEquals(messages[0], ErrorFactory.getErrorMessageSoap(activity, ErrorFactory.ERROR_CODE_GENERAL));
        assertEquals(GENERAL, ErrorFactory.getErrorMessageSoap(activity, 99));
    }
}
