/*
 * Exercises session-controlled channels against the local backend. It covers logging in from the
 * login screen before a session channel plays, the error screen that lists other sessions when the
 * session limit is hit, and closing all sessions. It also covers the per-minute PLAY report of a
 * token premium channel and logout when the session is closed from elsewhere. tap returns an
 * ActivityController so each test drives the player's lifecycle itself, and closeSession posts to
 * SessionControlWS as another device would. Real sleeps wait for HTTP replies, and looper idleFor
 * moves the app's timers.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import backend.BackendServer;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.init.login.LoginFragment;
import com.norrenex.unetv.app.UI.player.PlayerActivity;
import com.norrenex.unetv.app.UI.player.PlayerErrorFragment;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.TokenUtils;
import com.norrenex.unetv.app.utils.adsplayer.views.VideoPlayerWithAdPlayback;
import com.norrenex.unetv.model.Client;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Premium and token channels. Rows: 3 Deportes Cóndor (premium), 4 Música Valle (token), 5 Fútbol Total (token premium, 1 session). */
public class PremiumChannelTest extends AppTest {

    /**
     * Token channel URLs share this prefix but end in a token that varies, so tests check only the
     * prefix.
     */
    private static final String FUTBOL = "http://localhost:8089/live/futboltotal.m3u8?token=";

    /** Each test starts with the stand-in's sessions of its data files (luis playing on a tablet). */
    @After
    public void freshSessions() throws Exception {
        // A new server over the same data folder and port gives the next test the same starting
        // sessions, whatever this one opened or closed.
        server.stop();
        server = new BackendServer(8089, Paths.get("stubs/backend/data"));
        server.start();
    }

    @Test
    public void loggedOutTheLoginScreenOpensThenTheSessionControlledChannelPlays() throws Exception {
        ActivityMain activity = startMain(false).get();
        // With no stored client, tapping row 5 opens login instead of the player, so tap returns
        // null.
        assertNull(tap(activity, 5));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        ((EditText) activity.findViewById(R.id.eTUserNameLogin)).setText("ana@example.com");
        ((EditText) activity.findViewById(R.id.eTPasswordLogin)).setText("ana12345");
        activity.findViewById(R.id.bTLogin).performClick();
        // -1 skips the tap: after login the app starts the player itself, so tap only waits for
        // that intent.
        ActivityController<PlayerActivity> player = tap(activity, -1);
        // It plays once SessionControlWS took its PLAY.
        waitFor(() -> videoPath(player.get()) != null);
        assertTrue(videoPath(player.get()).startsWith(FUTBOL));

        // Paused: STOP, and no PLAY after it, a minute on or later. A new tap logs in again in the background (a new
        // session) and plays: the stand-in allows one playing session, so the first one has stopped.
        player.pause().stop();
        // Each of the two rounds sleeps a real second for pending HTTP replies, runs the looper,
        // then moves it a minute, so a per-minute PLAY would have fired if it were still
        // scheduled.
        for (int i = 0; i < 2; i++) {
            // Time for a reply to come back, then a minute on.
            Thread.sleep(1000);
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        Thread.sleep(1000);
        // This tap can play only if the first session stopped, since the server allows a single
        // playing session.
        PlayerActivity again = tap(activity, 5).get();
        waitFor(() -> videoPath(again) != null);
        assertTrue(videoPath(again).startsWith(FUTBOL));
    }

    @Test
    public void refusedPlayListsTheOtherSessionsAndCloseAllClosesThemAndAsksForLogin() throws Exception {
        // The account has an email and a password but no token, and the data files already hold
        // another session of it that is playing.
        Client luis = new Client().setEmail("luis@example.com");
        luis.setPassword("luis12345");
        ClientSingleton.getInstance(app).saveClient(luis);
        ActivityMain activity = startMain(false).get();
        PlayerActivity player = tap(activity, 5).get();
        // A refused PLAY replaces the player fragment with the error fragment, without a video
        // view.
        waitFor(() -> player.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerErrorFragment);
        idle();
        // By now any dialog the tap opened must be dismissed, so the refusal is shown only on the
        // error screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(videoPath(player));
        assertEquals("Error", player.getSupportActionBar().getTitle());
        assertEquals("luis@example.com, alcanzaste el límite de sesiones abiertas para ver Fútbol Total.",
                ((TextView) player.findViewById(R.id.tVFrgPlayerErrorTextMessage)).getText().toString());
        assertEquals("Sesiones abiertas: 1", ((TextView) player.findViewById(R.id.tVFrgPlayerErrorTextMessageSessions)).getText());
        ListView sessions = player.findViewById(R.id.lVFrgErrorPlayerList);
        assertEquals(1, sessions.getAdapter().getCount());
        // The one other session is listed by its IP from the data files.
        assertEquals("IP: 10.20.30.40", ((TextView) sessions.getAdapter().getView(0, null, sessions)).getText());

        // Change password opens the recovery page in a WebView inside the player, titled
        // accordingly.
        player.findViewById(R.id.bTFrgPlayerErrorChangePassword).performClick();
        idle();
        View page = player.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("Recuperar contraseña", player.getSupportActionBar().getTitle());
        assertEquals("http://localhost:8089/recuperar-clave", shadowOf((WebView) page).getLastLoadedUrl());

        // A second tap repeats the refusal; its manage button closes every session and finishes
        // the player.
        PlayerActivity second = tap(activity, 5).get();
        waitFor(() -> second.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerErrorFragment);
        second.findViewById(R.id.bTFrgPlayerErrorGestion).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(second.isFinishing());
        assertEquals("Se cerraron todas las sesiones. Vuelve a iniciar sesión.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The tablet's session is gone from the stand-in.
        waitFor(() -> closeSession("sesion-luis-tableta", "luis@example.com") == 404);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing the positive button clears the local client and brings back the login screen.
        assertNull(ClientSingleton.getInstance(app).getClient());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void everyMinuteATokenPremiumChannelReportsPlayAndASessionClosedElsewhereLogsOut() throws Exception {
        Client ana = new Client().setEmail("ana@example.com");
        ana.setPassword("ana12345");
        ClientSingleton.getInstance(app).saveClient(ana);
        ActivityMain activity = startMain(false).get();
        // Logged in, a free token channel reports nothing to SessionControlWS when paused.
        tap(activity, 3).pause().stop().destroy();
        // Row 3, the premium channel, was opened and closed first; row 4 is a token channel with
        // no session control, so two simulated minutes paused must not finish it.
        ActivityController<PlayerActivity> free = tap(activity, 4);
        waitFor(() -> videoPath(free.get()) != null);
        free.pause();
        for (int i = 0; i < 2; i++) {
            // Time for a reply to come back, then a minute on.
            Thread.sleep(1000);
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        assertFalse(free.get().isFinishing());
        free.stop().destroy();

        PlayerActivity player = tap(activity, 5).get();
        waitFor(() -> videoPath(player) != null);
        // Closing the app's own token from outside returns 200, so the next periodic PLAY is
        // refused.
        assertEquals(200, closeSession(ClientSingleton.getInstance(app).getClient().getToken(), "ana@example.com"));
        // Moving the looper one minute triggers the periodic report, which then meets the closed
        // session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Tu sesión fue cerrada desde otro dispositivo.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The player finishes and the alert says the session was closed elsewhere; confirming it
        // removes the stored client.
        assertTrue(player.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ClientSingleton.getInstance(app).getClient());
    }

    /** Taps the live row (none for -1) and builds the player the app starts, as the system would; null for none. */
    private ActivityController<PlayerActivity> tap(ActivityMain activity, int position) throws Exception {
        // A negative position skips the tap, for the case where the app itself starts the player.
        if (position >= 0) {
            waitFor(() -> activity.findViewById(R.id.lVFrgFavoriteChannelsList) != null
                    && ((ListView) activity.findViewById(R.id.lVFrgFavoriteChannelsList)).getCount() > position);
            ListView list = activity.findViewById(R.id.lVFrgFavoriteChannelsList);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
            idle();
            // With no stored client the tap opens login, so there is no player to build.
            if (ClientSingleton.getInstance(app).getClient() == null) {
                return null;
            }
        }
        // This waits for the app to start an activity; getNextStartedActivity then takes that
        // intent off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // setup runs create, start and resume; the controller is returned so the test decides when
        // to pause, stop and destroy.
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    private static String videoPath(PlayerActivity player) {
        VideoPlayerWithAdPlayback video = player.findViewById(R.id.tVPlayerFragmentVideo);
        // video is null while the player shows the error fragment, whose layout has no video view.
        return video == null ? null : shadowOf((VideoView) video.getChildAt(0)).getVideoPath();
    }

    /** Closes a session from elsewhere (the stand-in's POST to SessionControlWS); its status. */
    private static int closeSession(String token, String mail) throws Exception {
        // The form body carries the token, the mail and a key built by TokenUtils.addToken from
        // the mail; getResponseCode sends it and returns the status.
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:8089/wsLiveChannelsLoad/SessionControlWS/")
                .openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("token=" + token + "&mail=" + mail + "&key=" + TokenUtils.addToken(mail)).getBytes());
        return post.getResponseCode();
    }
}
