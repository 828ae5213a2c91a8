package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.facebook.FacebookSdk;
import com.google.android.gms.tagmanager.TagManager;
import com.mobileapptracker.MobileAppTracker;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.help.TutorialFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.model.Today;

import org.joda.time.DateTime;
import org.junit.Test;

/** The start. */
public class StartTest extends AppTest {

    @Test
    public void firstStartFetchesTheGuideAndShowsTheTutorialOverLiveTv() throws Exception {
        // startMain(true) marks the tutorial as unseen, so the container shows the tutorial and
        // not live TV.
        ActivityMain activity = startMain(true).get();

        assertTrue(app instanceof UneTVApp);
        assertNotNull(UneTVApp.getRestClient());
        assertNotNull(MobileAppTracker.getInstance());
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("Configuración/Ayuda", TagManager.getInstance(app).getDataLayer().get("screenName"));
        // The guide request runs off the main thread, and waitFor keeps running the main looper
        // until the saved channels exist, so reading them right after setup could find null.
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        assertEquals(DateTime.now().getDayOfYear(), Today.getSavedChannels(app).getLastUpdate().getDayOfYear());
        assertEquals(6, Today.getSavedChannels(app).getChannels().size());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TutorialFragment);
        assertEquals("Ayuda", toolbar.getTitle().toString());

        activity.onBackPressed();
        // idle drains the main looper so anything queued by back is done before the container is
        // read.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveTVFragment);
        assertEquals("TV en vivo", toolbar.getTitle().toString());
    }
}
