/*
 * Opens the search results fragment inside ActivityMain, once with no channels and once with two
 * guide channels. It checks the row count, the program on air and the font size shown in a row.
 * Tapping a row opens that channel's screen.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.search.SearchChannelsListFragment;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Today;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The search results list, shown as ActivityMain shows a low-level screen. */
public class SearchListTest extends AppTest {

    @Test
    public void searchListShowsTheGivenChannelsAndOpensTheTappedOne() throws Exception {
        ActivityMain activity = startMain(false).get();
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        ArrayList<Channel> guide = Today.getSavedChannels(app).getChannels();

        // No results: no rows.
        activity.navigateToLowLevel(SearchChannelsListFragment.newInstance(new ArrayList<Channel>()), "Resultados");
        idle();
        assertEquals(0, results(activity).getAdapter().getCount());
        // Going back clears the empty results before the second search.
        activity.onBackPressed();
        idle();

        // Fútbol Total and Teleríos: in IPTV id order, in the search row layout, starting with the program on air.
        activity.navigateToLowLevel(
                SearchChannelsListFragment.newInstance(new ArrayList<>(Arrays.asList(guide.get(5), guide.get(1)))),
                "Resultados");
        idle();
        ListView list = results(activity);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is guide channel 1 even though it was passed second.
        View row = list.getAdapter().getView(0, null, list);
        Program now = Program.getProgramNow(guide.get(1).getPrograms());
        // The line on air is the program's start time, a space, then its title.
        assertEquals(now.getTimeToInitProgram() + " " + now.getTitle(),
                ((TextView) row.findViewById(R.id.tVItemFavoriteProgramNow)).getText().toString());
        // The next-program text is 12sp, converted to pixels with the activity's display metrics
        // and compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                activity.getResources().getDisplayMetrics()),
                ((TextView) row.findViewById(R.id.tVItemFavoriteProgramNext)).getTextSize(), 0.01);

        // Tapping the row opens the channel screen, and its header shows the channel name.
        list.performItemClick(row, 0, 0);
        idle();
        assertEquals("Teleríos", ((TextView) activity.findViewById(R.id.tVFrgChannelNameOfChanel)).getText()
                .toString());
    }

    private static ListView results(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.lVFrgFavoriteChannelsList);
    }
}
