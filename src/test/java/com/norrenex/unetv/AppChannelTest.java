package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.init.login.WebViewFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** App channels (rows 7 Pequeñines, with a package, and 8 Novelas Sol, without) and the browser channel (6). */
public class AppChannelTest extends AppTest {

    @Test
    public void appChannelsOpenTheAppItsStorePageOrThePortalAndTheBrowserChannelTheInAppWebView() throws Exception {
        ActivityMain activity = startMain(false).get();
        // Waits for more than eight rows, because the test taps positions 6 to 8.
        waitFor(() -> activity.findViewById(R.id.lVFrgFavoriteChannelsList) != null
                && ((ListView) activity.findViewById(R.id.lVFrgFavoriteChannelsList)).getCount() > 8);
        ListView list = activity.findViewById(R.id.lVFrgFavoriteChannelsList);

        // Not installed: its store page.
        assertEquals("market://details?id=com.ejemplo.pequenines", tap(activity, list, 7).getDataString());
        // Installed: the app itself.
        ComponentName launcher = new ComponentName("com.ejemplo.pequenines", "com.ejemplo.pequenines.Inicio");
        // Registering the activity with a MAIN/LAUNCHER filter makes a launch intent for the
        // package resolvable, so a second tap on the same row starts the app instead of the store.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        assertEquals(launcher, tap(activity, list, 7).getComponent());
        // No package: the portal in the browser.
        Intent portal = tap(activity, list, 8);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("http://localhost:8089/portal/novelassol", portal.getDataString());

        // The browser channel swaps the fragment in place rather than starting an activity, so no
        // intent is queued.
        assertNull(tap(activity, list, 6));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof WebViewFragment);
        assertEquals("Radio Sabana", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://localhost:8089/web/radiosabana", shadowOf((WebView) page.getView()).getLastLoadedUrl());
        // Back pops the web view; idle lets the pending fragment transaction finish before the
        // container and title are read.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveTVFragment);
        assertEquals("TV en vivo", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** Taps the row at position; the activity it starts, or null. */
    private static Intent tap(ActivityMain activity, ListView list, int position) {
        // A freshly built row stands in as the clicked view, with id 0. Idle then runs whatever
        // the click posted to the main looper.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap sees only
        // the start it caused.
        return shadowOf(activity).getNextStartedActivity();
    }
}
