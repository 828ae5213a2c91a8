/*
 * Checks drawer navigation in ActivityMain under Robolectric. Each of the six drawer rows puts its
 * fragment in R.id.container and sets the toolbar title. Back and the toolbar's home button act
 * differently on top-level and low-level screens, and the last row asks for confirmation when a
 * client is stored. Most steps end with idle() so queued fragment transactions and dialogs run
 * before the asserts. container reads the current screen, and settle steps the drawer's slide so
 * open and closed states can be checked.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.favorites.FavoriteFragment;
import com.norrenex.unetv.app.UI.guideChannels.GuideChannelsFragment;
import com.norrenex.unetv.app.UI.init.login.LoginFragment;
import com.norrenex.unetv.app.UI.init.login.WebViewFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;
import com.norrenex.unetv.app.UI.reminder.ReminderFragment;
import com.norrenex.unetv.app.UI.settings.FragmentSettings;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.model.Client;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Drawer navigation. */
public class NavigationTest extends AppTest {

    @Test
    public void drawerRowsOpenTheirScreensAndBackReturnsToLiveTv() throws Exception {
        ActivityMain activity = startMain(false).get();
        // The drawer fragment's list takes the fragment's id in activity_main.
        ListView drawer = activity.findViewById(R.id.frgActivityMainNavigationDrawer);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // titles and screens are parallel arrays indexed by drawer position; the last row reads
        // login because no client is stored in this test.
        String[] titles = {"TV en vivo", "Guía de canales", "Favoritos", "Recordatorios", "Configuración", "Iniciar sesión"};
        Class<?>[] screens = {LiveTVFragment.class, GuideChannelsFragment.class, FavoriteFragment.class,
                ReminderFragment.class, FragmentSettings.class, LoginFragment.class};
        assertEquals(6, drawer.getAdapter().getCount());
        // Walking from row 5 down to 0 ends on live TV, so the back checks below start from the
        // default screen.
        for (int i = 5; i >= 0; i--) {
            assertEquals(titles[i], ((TextView) drawer.getAdapter().getView(i, null, drawer)).getText().toString());
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            // Without idle the fragment transaction would not have committed, and container would
            // still hold the previous screen.
            idle();
            assertTrue(screens[i].isInstance(container(activity)));
            assertEquals(titles[i], toolbar.getTitle().toString());
        }

        // Back on another top-level screen returns to live TV.
        activity.onNavigationDrawerItemSelected(2);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(container(activity) instanceof LiveTVFragment);
        assertEquals("TV en vivo", toolbar.getTitle().toString());

        // A low-level screen (register, from login) locks the drawer; back pops it with its title first.
        activity.onNavigationDrawerItemSelected(5);
        idle();
        // tVRegisterLogin exists only while the login screen opened from row 5 is shown.
        activity.findViewById(R.id.tVRegisterLogin).performClick();
        idle();
        assertTrue(container(activity) instanceof WebViewFragment);
        assertEquals("Registro", toolbar.getTitle().toString());
        // The register screen locks the drawer closed; the assert after the next back shows the
        // lock is released on leaving it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(GravityCompat.START));
        activity.onBackPressed();
        idle();
        assertTrue(container(activity) instanceof LoginFragment);
        assertEquals("Iniciar sesión", toolbar.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(GravityCompat.START));
        // From login, itself a top-level screen, back goes to live TV rather than leaving the app.
        activity.onBackPressed();
        idle();
        assertTrue(container(activity) instanceof LiveTVFragment);
        assertEquals("TV en vivo", toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeOpensTheDrawerOnTopLevelScreensAndGoesBackOnLowLevelOnes() throws Exception {
        ActivityMain activity = startMain(false).get();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by type: the loop keeps the last ImageButton
        // child, and assertNotNull fails the test if there is none.
        ImageButton home = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                home = (ImageButton) toolbar.getChildAt(i);
            }
        }
        assertNotNull(home);

        home.performClick();
        // settle is used instead of idle because opening the drawer is an animated slide that
        // needs scroll steps.
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back closes the open drawer first and stays on live TV.
        activity.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerVisible(GravityCompat.START));
        assertFalse(activity.isFinishing());
        assertTrue(container(activity) instanceof LiveTVFragment);

        activity.onNavigationDrawerItemSelected(4);
        idle();
        // tVTutorial opens help from settings, a low-level screen, so home acts as back there and
        // the drawer stays hidden.
        activity.findViewById(R.id.tVTutorial).performClick();
        idle();
        assertEquals("Ayuda", toolbar.getTitle().toString());
        home.performClick();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerVisible(GravityCompat.START));
        assertTrue(container(activity) instanceof FragmentSettings);
        assertEquals("Configuración", toolbar.getTitle().toString());

        // Back on live TV with nothing stacked leaves the app.
        activity.onNavigationDrawerItemSelected(0);
        idle();
        // isFinishing is read right after back with no idle, with live TV shown and nothing
        // stacked.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAStoredClientTheLastRowAsksToLogOut() throws Exception {
        // A client with only an email and a token is enough to turn row 5 into logout; it is saved
        // before the activity starts, so the drawer is built with it.
        ClientSingleton.getInstance(app).saveClient(new Client().setEmail("ana@example.com").setToken("t"));
        ActivityMain activity = startMain(false).get();
        ListView drawer = activity.findViewById(R.id.frgActivityMainNavigationDrawer);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Cerrar sesión", ((TextView) drawer.getAdapter().getView(5, null, drawer)).getText().toString());

        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Deseas cerrar sesión?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the client and leaves the screen, the title and row 5's label
        // as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(ClientSingleton.getInstance(app).getClient());
        assertTrue(container(activity) instanceof LiveTVFragment);
        assertEquals("TV en vivo", toolbar.getTitle().toString());
        assertEquals("Cerrar sesión", ((TextView) drawer.getAdapter().getView(5, null, drawer)).getText().toString());
    }

    /**
     * Returns whatever fragment fills R.id.container now, or null when there is none.
     */
    private static Fragment container(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The drawer slides as it is drawn; Robolectric draws nothing, so its scroll is stepped here. */
    private static void settle(DrawerLayout drawerLayout) {
        // Fifty steps of 20 ms move the main looper a second in total, each after a computeScroll,
        // so the slide can finish before isDrawerOpen or isDrawerVisible is read.
        for (int i = 0; i < 50; i++) {
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
