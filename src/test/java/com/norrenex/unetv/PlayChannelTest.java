/*
 * Plays free, token and geotargeted channels from the live list against the local backend, with
 * Joda time fixed at 10:30 today so the program on now and its progress are known. play taps a
 * row, waits for either a started activity or an AlertDialog, and builds PlayerActivity from the
 * captured intent as the system would. videoPath reads the URL handed to the VideoView inside the
 * ad player. The IP allowlist for the geo check is set through a system property and is cleared
 * after every test.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.player.PlayerActivity;
import com.norrenex.unetv.app.UI.player.PlayerFragment;
import com.norrenex.unetv.app.utils.MD5;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.app.utils.adsplayer.views.VideoPlayerWithAdPlayback;

import java.time.LocalDate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Play a free channel, at 10:30 of today. */
public class PlayChannelTest extends AppTest {

    @Before
    public void halfPastTen() {
        // Only Joda's clock is fixed; the LocalDate used for the token hash below reads the system
        // date.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(10, 30, 0, 0).getMillis());
    }

    @After
    public void allIpsAllowed() {
        // Clearing the property after each test keeps a failed geo test from leaving its allowlist
        // for the next one.
        System.clearProperty("backend.allowed_ips");
    }

    @Test
    public void aFreeChannelPlaysItsUrlWithTheProgramOnNow() throws Exception {
        ActivityMain activity = startMain(false).get();
        PlayerActivity player = play(activity, 0);
        View screen = player.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayerFragment);
        assertEquals("Canal Andino", player.getSupportActionBar().getTitle());
        assertEquals("Magazín de la mañana", ((TextView) screen.findViewById(R.id.tVFragmentPlayerNameOfProgram)).getText());
        // With the program running 09:00 to 12:00 and now at 10:30, 90 of 180 minutes have passed,
        // hence the progress of 50.
        assertEquals("Hoy, 09:00 - 12:00", ((TextView) screen.findViewById(R.id.tVFragmentPlayerProgramTime)).getText());
        assertEquals("Entrevistas, cocina y actualidad.",
                ((TextView) screen.findViewById(R.id.tVFragmentPlayerDescriptionProgram)).getText());
        assertEquals(50, ((ProgressBar) screen.findViewById(R.id.pBFragmentPlayerDuration)).getProgress());
        assertEquals("http://localhost:8089/live/andino.m3u8", videoPath(player));

        screen.findViewById(R.id.iBFragmentPlayerProgramShare).performClick();
        // Share starts a chooser, so the shared text is read from the intent inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals("Estoy viendo Canal Andino",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Landscape (the player handles its own rotation): the video alone, without the info panel and the toolbar.
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // onConfigurationChanged is called on the same activity rather than recreating it, so the
        // views found earlier are the ones checked.
        player.onConfigurationChanged(landscape);
        assertEquals(View.GONE, screen.findViewById(R.id.lLFragmentPlayerVideoInfo).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.toolbar).getVisibility());

        // A token channel plays its URL with the token that tokengen.php gives for its path.
        PlayerActivity tokenPlayer = play(activity, 4);
        // The token URL is set only after the tokengen.php reply arrives, so waitFor polls for it.
        waitFor(() -> videoPath(tokenPlayer) != null);
        // The expected token is recomputed as the MD5 of the stream path, today's date and a fixed
        // string.
        assertEquals("http://localhost:8089/live/musicavalle.m3u8?token="
                + MD5.md5("/live/musicavalle.m3u8" + LocalDate.now() + "secreto-de-pruebas"), videoPath(tokenPlayer));
    }

    @Test
    public void wifiOnlySettingPlaysOnlyOnWifi() throws Exception {
        ActivityMain activity = startMain(false).get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi only on and a mobile network active, the tap shows a dialog and no player
        // starts.
        SettingsUtils.setPreferenceWifi(app, true);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertNull(play(activity, 0));
        assertEquals("Solo puedes ver canales con Wi-Fi. Conéctate a una red Wi-Fi o cambia la configuración.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // With the same setting, switching the active network to Wi-Fi lets row 0 play.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("http://localhost:8089/live/andino.m3u8", videoPath(play(activity, 0)));
    }

    @Test
    public void aGeoChannelIsRefusedOutsideAndItsValidAnswerIsKeptADay() throws Exception {
        ActivityMain activity = startMain(false).get();
        System.setProperty("backend.allowed_ips", "10.9.8.7");
        assertNull(play(activity, 1));
        assertEquals("Este canal no está disponible en tu ubicación.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A refusal is asked again on the next tap; a valid answer is kept for a day.
        System.clearProperty("backend.allowed_ips");
        // The allowlist is cleared and the next tap asks again and plays, which shows the refusal
        // was not kept.
        assertEquals("http://localhost:8089/live/telerios.m3u8", videoPath(play(activity, 1)));
        System.setProperty("backend.allowed_ips", "10.9.8.7");
        // 23 hours on, with the allowlist restricting again, the kept valid answer still lets row
        // 1 play.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().plusHours(23).getMillis());
        assertEquals("http://localhost:8089/live/telerios.m3u8", videoPath(play(activity, 1)));
        // Two more hours make 25 in all, past a day, so the check is made again and refused.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().plusHours(2).getMillis());
        assertNull(play(activity, 1));
    }

    /** Taps the live row at position and opens the player as the system would; null when no player is started. */
    private PlayerActivity play(ActivityMain activity, int position) throws Exception {
        // The list fills asynchronously, so this waits until it has a row at position.
        waitFor(() -> activity.findViewById(R.id.lVFrgFavoriteChannelsList) != null
                && ((ListView) activity.findViewById(R.id.lVFrgFavoriteChannelsList)).getCount() > position);
        ListView list = activity.findViewById(R.id.lVFrgFavoriteChannelsList);
        // Resetting first means getLatestDialog can only return a dialog opened by this tap.
        ShadowDialog.reset();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // getNextStartedActivity takes the intent off the queue, so the next tap does not see it;
        // it is null when a dialog came instead.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static String videoPath(PlayerActivity player) {
        VideoPlayerWithAdPlayback video = player.findViewById(R.id.tVPlayerFragmentVideo);
        // The VideoView is the first child of VideoPlayerWithAdPlayback, and its shadow keeps the
        // last path set.
        return shadowOf((VideoView) video.getChildAt(0)).getVideoPath();
    }
}
