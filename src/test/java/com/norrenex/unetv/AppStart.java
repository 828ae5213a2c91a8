package com.norrenex.unetv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.BackendServer;

import com.norrenex.unetv.app.UI.ActivityMain;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test; run with `mvn -q test -Dtest=AppStart`): the backend stand-in on loopback, then the app in
 * its host, Robolectric, built from the manifest (UneTVApp, then ActivityMain) as a first start. Prints what the
 * screen shows: the toolbar title, then, after back closes the first-start tutorial, the live TV list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static BackendServer server;

    /** Before the application, whose onCreate fetches today's guide. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(8089, Paths.get("stubs/backend/data"));
        server.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        {
            // Like a device without Google Play services: no advertising-id service to bind.
            shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("Pantalla: " + toolbar.getTitle());
            activity.onBackPressed();
            ListView list = null;
            // Bounded wait for the live channels and today's guide.
            for (int i = 0; i < 200 && !rowsShowPrograms(list); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                list = activity.findViewById(R.id.lVFrgFavoriteChannelsList);
            }
            System.out.println("Pantalla: " + toolbar.getTitle());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                ProgressBar progress = row.findViewById(R.id.pBDuration);
                System.out.println("  " + ((TextView) row.findViewById(R.id.tVNameChannel)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.tVDescription)).getText()
                        + (progress.getVisibility() == View.VISIBLE ? " | " + progress.getProgress() + "%" : ""));
            }
        }
    }

    private static boolean rowsShowPrograms(ListView list) {
        return list != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getView(0, null, list).findViewById(R.id.pBDuration).getVisibility() == View.VISIBLE;
    }
}
