/*
 * Robolectric tests for the login screen, opened from drawer item 5 or by tapping a premium live
 * channel. The login helper fills both fields, clicks the button and returns the password field
 * for error checks, and dialogMessage reads the newest dialog's message. The tests cover the order
 * of field validation, the saved client and drawer item 5 turning into logout, and tracking values
 * read by reflection from the MobileAppTracker singleton and the Tag Manager data layer. They also
 * cover the dialogs for wrong credentials, an unreachable service and no network, and the pages
 * opened for register and forgot password. One test stops the backend and builds a new server on
 * port 8089 in finally.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.android.gms.tagmanager.TagManager;
import com.mobileapptracker.MobileAppTracker;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.init.login.LoginFragment;
import com.norrenex.unetv.app.UI.init.login.WebViewFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;
import com.norrenex.unetv.app.UI.player.PlayerActivity;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.model.LiveChannel;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Login, from the drawer or a premium channel. */
public class LoginTest extends AppTest {

    @Test
    public void drawerLoginSavesTheClientWithItsPasswordAndItemFiveTurnsIntoLogout() throws Exception {
        ActivityMain activity = startMain(false).get();
        // The navigation drawer fragment's root view is the ListView itself.
        ListView drawer = (ListView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frgActivityMainNavigationDrawer).getView();
        // Taps item 5 through the list's own item click, so the drawer's click handling runs.
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        idle();
        assertEquals("Iniciar sesión", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // An empty password fails validation, putting an error on the password field and saving no
        // client.
        EditText password = login(activity, "ana@example.com", "");
        assertEquals("Escribe tu contraseña", password.getError().toString());
        assertNull(ClientSingleton.getInstance(app).getClient());

        login(activity, "ana@example.com", "ana12345");
        // The login request completes asynchronously, so the test polls until a client is saved.
        waitFor(() -> ClientSingleton.getInstance(app).getClient() != null);
        Client client = ClientSingleton.getInstance(app).getClient();
        assertEquals("ana@example.com", client.getEmail());
        assertEquals("ana12345", client.getPassword());
        assertEquals("W1001", client.getWebid());
        // The saved client holds the web id from the response and a 32-character token.
        assertEquals(32, client.getToken().length());
        // The client is stored in the app's private files under Client.USER_SAVED_FILE_NAME.
        assertTrue(Arrays.asList(app.fileList()).contains(Client.USER_SAVED_FILE_NAME));
        // Once a client is saved, drawer item 5 reads as logout.
        assertEquals("Cerrar sesión", ((TextView) drawer.getAdapter().getView(5, null, drawer)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveTVFragment);
        assertEquals("TV en vivo", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Pairs of a tracker field name and its expected value, read through reflection with
        // setAccessible from the tracker singleton.
        String[][] tracked = {{"lastEvent", "login"}, {"userEmail", "ana@example.com"}, {"userId", "W1001"}};
        for (String[] field : tracked) {
            Field value = MobileAppTracker.class.getDeclaredField(field[0]);
            value.setAccessible(true);
            assertEquals(field[1], value.get(MobileAppTracker.getInstance()));
        }
        // The same user id is pushed to the Tag Manager data layer under "userID".
        assertEquals("W1001", TagManager.getInstance(app).getDataLayer().get("userID"));
    }

    @Test
    public void formRulesGoInTheirOrderAndShowOnTheFirstFailingField() throws Exception {
        ActivityMain activity = startMain(false).get();
        activity.onNavigationDrawerItemSelected(5);
        idle();
        EditText user = activity.findViewById(R.id.eTUserNameLogin);

        // A blank email of two spaces gives the email-required error and leaves the password error
        // unset even though the password is empty, so the email rule runs first and stops further
        // checks.
        EditText password = login(activity, "  ", "");
        assertEquals("Escribe tu correo electrónico", user.getError().toString());
        assertNull(password.getError());

        // An email with no dot in its domain part fails the format rule, again before the password
        // is checked.
        login(activity, "ana@example", "ana12345");
        assertEquals("El correo electrónico no es válido", user.getError().toString());
        assertNull(password.getError());
    }

    @Test
    public void wrongPasswordShowsTheInvalidUserDialogAndEndsTheLoading() throws Exception {
        ActivityMain activity = startMain(false).get();
        activity.onNavigationDrawerItemSelected(5);
        idle();
        // A known email with another account's password counts as wrong credentials.
        login(activity, "luis@example.com", "ana12345");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Usuario o contraseña incorrectos.", dialogMessage());
        // No progress dialog may still be showing, which shows that loading ended with the error.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertNull(ClientSingleton.getInstance(app).getClient());
        // The screen stays on the login fragment after the failure.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void loginFromAPremiumChannelPlaysItAndIsTracked() throws Exception {
        ActivityMain activity = startMain(false).get();
        // Polls until the live list has more than three rows, so position 3 exists.
        waitFor(() -> activity.findViewById(R.id.lVFrgFavoriteChannelsList) != null
                && ((ListView) activity.findViewById(R.id.lVFrgFavoriteChannelsList)).getCount() > 3);
        ListView channels = activity.findViewById(R.id.lVFrgFavoriteChannelsList);
        // Position 3 is premium; tapping it while logged out opens login instead of the player.
        LiveChannel premium = (LiveChannel) channels.getAdapter().getItem(3);
        assertTrue(premium.isPremium());
        channels.performItemClick(channels.getAdapter().getView(3, null, channels), 3, 3);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

        login(activity, "luis@example.com", "luis12345");
        waitFor(() -> ClientSingleton.getInstance(app).getClient() != null);
        // After login the player activity starts with the tapped channel in the "channel" extra,
        // and the screen returns to live TV.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(premium.getName(), ((LiveChannel) player.getSerializableExtra("channel")).getName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveTVFragment);
        Field trackedEmail = MobileAppTracker.class.getDeclaredField("userEmail");
        trackedEmail.setAccessible(true);
        assertEquals("luis@example.com", trackedEmail.get(MobileAppTracker.getInstance()));
        assertEquals("W1002", TagManager.getInstance(app).getDataLayer().get("userID"));
    }

    @Test
    public void registerAndForgotPasswordOpenTheirPagesInTheInAppWebView() throws Exception {
        ActivityMain activity = startMain(false).get();
        activity.onNavigationDrawerItemSelected(5);
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int[] links = {R.id.tVRegisterLogin, R.id.tVForgotPasswordLogin};
        // Each link's expected toolbar title and the URL its page loads in the web view fragment.
        String[][] pages = {{"Registro", "http://localhost:8089/registro"},
                {"Recuperar contraseña", "http://localhost:8089/recuperar-clave"}};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            idle();
            WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(pages[i][0], toolbar.getTitle().toString());
            assertEquals(pages[i][1], shadowOf((WebView) page.getView()).getLastLoadedUrl());
            // Going back from each page returns to the login title before the next link is tried.
            activity.onBackPressed();
            idle();
            assertEquals("Iniciar sesión", toolbar.getTitle().toString());
        }
    }

    @Test
    public void unreachableServiceGivesTheLoginServiceDialogAndNoNetworkTheOfflineOne() throws Exception {
        ActivityMain activity = startMain(false).get();
        activity.onNavigationDrawerItemSelected(5);
        idle();
        // With the backend stopped, the request fails while the network is still available, which
        // gives the service dialog.
        server.stop();
        try {
            login(activity, "ana@example.com", "ana12345");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("El servicio de inicio de sesión no está disponible. Inténtalo más tarde.", dialogMessage());
            // With the active network also removed, the same login gives the offline dialog.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            login(activity, "ana@example.com", "ana12345");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals("No hay conexión a internet.", dialogMessage());
        } finally {
            // A new server is created on the same port and data folder rather than restarting the
            // stopped one.
            server = new BackendServer(8089, Paths.get("stubs/backend/data"));
            server.start();
        }
        // Neither failed attempt saved a client.
        assertNull(ClientSingleton.getInstance(app).getClient());
    }

    private static EditText login(ActivityMain activity, String email, String password) {
        // The password field is returned so callers can check its error.
        EditText passwordField = activity.findViewById(R.id.eTPasswordLogin);
        ((EditText) activity.findViewById(R.id.eTUserNameLogin)).setText(email);
        passwordField.setText(password);
        activity.findViewById(R.id.bTLogin).performClick();
        idle();
        return passwordField;
    }

    private static String dialogMessage() {
        // Reads the message view of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
