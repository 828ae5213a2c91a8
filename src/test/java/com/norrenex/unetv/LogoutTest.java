/*
 * Drives a full logout through the drawer against the local backend on port 8089. It logs in over
 * SOAP to get a real session token, stores the client and proves that token can PLAY. It then
 * cancels and later confirms the drawer's logout dialog. play is called before and after, so the
 * same token's answer shows the session was closed on the server, not only that the local client
 * was removed.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.TokenUtils;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.soap.LoginSoapAuth;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Logout from drawer item 5. */
public class LogoutTest extends AppTest {

    @Test
    public void confirmedLogoutClosesTheSessionRemovesTheClientAndItemFiveTurnsBackIntoLogin() throws Exception {
        LoginSoapAuth auth = new LoginSoapAuth();
        // Login goes through the SOAP request builder, so the token comes from the server, and
        // that is what play checks later.
        Client client = auth.doLoginConnection(auth.createRequest(app, "ana@example.com", "ana12345")).getClient();
        client.setPassword("ana12345");
        ClientSingleton.getInstance(app).saveClient(client);
        // This 200 is the baseline; without it the final 403 would not show that logout changed
        // anything.
        assertEquals(200, play(client));

        ActivityMain activity = startMain(false).get();
        ListView drawer = (ListView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frgActivityMainNavigationDrawer).getView();
        assertEquals("Cerrar sesión", ((TextView) drawer.getAdapter().getView(5, null, drawer)).getText().toString());

        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Deseas cerrar sesión?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Cancelling first must leave the stored client in place, so both dialog branches are
        // covered in one run.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(ClientSingleton.getInstance(app).getClient());

        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        idle();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Aceptar", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive button the client store is empty and row 5 goes back to login.
        assertNull(ClientSingleton.getInstance(app).getClient());
        assertEquals("Iniciar sesión", ((TextView) drawer.getAdapter().getView(5, null, drawer)).getText().toString());
        // waitFor polls because the server-side close can land after the UI has changed, so PLAY
        // turns to 403 only later.
        waitFor(() -> play(client) == 403);
    }

    /** The stand-in's answer to PLAY with the client's session token. */
    private static int play(Client client) throws Exception {
        // Mail, session token, channel 26630, MSES=3 and a KEY built by TokenUtils.addToken from
        // the mail go in the query; only the token's validity differs between the two calls.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8089/wsLiveChannelsLoad/SessionControlWS/"
                + "?MAIL=" + client.getEmail() + "&TOKEN=" + client.getToken() + "&CODCANAL=26630&MSES=3&ACTION=PLAY&KEY="
                + TokenUtils.addToken(client.getEmail())).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
