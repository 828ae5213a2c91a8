package com.norrenex.unetv;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;

import org.junit.Test;

/**
 * The start (not a test; run with `mvn -q test -Dtest=AppStart`): the backend stand-in on loopback, then the app in
 * its host, Robolectric, built from the manifest (UneTVApp, then ActivityMain) as a first start. Prints what the
 * screen shows: the toolbar title, then, after back closes the first-start tutorial, the live TV list.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        ActivityMain activity = startMain(true).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Pantalla: " + toolbar.getTitle());
        activity.onBackPressed();
        // Until the live channels and today's guide are in.
        waitFor(() -> rowsShowPrograms(activity.findViewById(R.id.lVFrgFavoriteChannelsList)));
        ListView list = activity.findViewById(R.id.lVFrgFavoriteChannelsList);
        System.out.println("Pantalla: " + toolbar.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ProgressBar progress = row.findViewById(R.id.pBDuration);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tVNameChannel)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tVDescription)).getText()
                    + (progress.getVisibility() == View.VISIBLE ? " | " + progress.getProgress() + "%" : ""));
        }
    }

    private static boolean rowsShowPrograms(ListView list) {
        return list != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getView(0, null, list).findViewById(R.id.pBDuration).getVisibility() == View.VISIBLE;
    }
}
