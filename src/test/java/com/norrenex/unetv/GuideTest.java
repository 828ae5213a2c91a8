/*
 * Robolectric tests for the program guide. Each test starts the main activity, waits for today's
 * saved channels, selects drawer item 1 and reads the pager's two tabs through tab(). The first
 * test switches the day with a radio button, picks an hour from the hours list and checks row
 * texts and colors. It then types into the toolbar search view and opens a suggested program. The
 * second test marks a favorite from the channel screen and checks that the favorites tab shows it
 * after going back. It then stops the backend to reach the no-service panel for a failed day and
 * restarts it in a finally block so later tests still have it.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.utils.FileManager.FavoriteFileManager;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Today;

import org.joda.time.DateTime;
import org.junit.Test;

/** The program guide (drawer item 1). */
public class GuideTest extends AppTest {

    /**
     * Set at the start of each test and read by tab().
     */
    private ActivityMain activity;

    @Test
    public void guideShowsTheDayByHourAndItsSearchOpensAProgram() throws Exception {
        activity = startMain(false).get();
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        activity.onNavigationDrawerItemSelected(1);
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Guía de canales", toolbar.getTitle().toString());

        // Today from the saved guide, sorted by IPTV id; a row starts with the program on air, in orange.
        ListView all = tab(0);
        assertEquals(6, all.getAdapter().getCount());
        // Position 1 holds the channel that the rest of the test checks.
        Channel telerios = (Channel) all.getAdapter().getItem(1);
        assertEquals("Teleríos", telerios.getName());
        Program now = Program.getProgramNow(telerios.getPrograms());
        // getView with no view to reuse builds the row fresh from the adapter.
        TextView first = all.getAdapter().getView(1, null, all).findViewById(R.id.tVItemFavoriteProgramNow);
        assertEquals(now.getTimeToInitProgram() + " " + now.getTitle(), first.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.orange), first.getCurrentTextColor());
        // No favorites are saved yet, so the favorites tab's list is empty.
        assertEquals(0, tab(1).getAdapter().getCount());

        // Three days on, from day_programs.php; then an hour other than the hour now (which has a rule of its own).
        activity.findViewById(R.id.rBFrgChannelTreeDays).performClick();
        // The poll waits until the first program of the channel at position 1 starts on the day
        // three days from now, which shows that the new day's data has replaced today's.
        int day = DateTime.now().plusDays(3).getDayOfYear();
        waitFor(() -> ((Channel) tab(0).getAdapter().getItem(1)).getPrograms().get(0).getInitialDateTime()
                .getDayOfYear() == day);
        // Picks 10, or 9 when the current hour is 10, so the chosen hour is never the hour now;
        // the hours list position equals the hour of the day.
        int hour = DateTime.now().getHourOfDay() == 10 ? 9 : 10;
        ListView hours = activity.findViewById(R.id.lVFrgGuideChannelHoursOfTheDay);
        // The same three texts are expected whichever of the two hours is picked.
        hours.performItemClick(hours.getAdapter().getView(hour, null, hours), hour, 0);
        View row = tab(0).getAdapter().getView(1, null, tab(0));
        assertEquals("10:00 Sabores del río", text(row, R.id.tVItemFavoriteProgramNow));
        assertEquals("12:00 Noticias Teleríos", text(row, R.id.tVItemFavoriteProgramNext));
        assertEquals("14:00 Tarde de novela", text(row, R.id.tVItemChannelProgramAfterNext));
        // Black for the first program that is not on air, grey for the next ones.
        assertEquals(0xff000000, ((TextView) row.findViewById(R.id.tVItemFavoriteProgramNow)).getCurrentTextColor());
        assertEquals(0xffaaaaaa,
                ((TextView) row.findViewById(R.id.tVItemChannelProgramAfterNext)).getCurrentTextColor());

        // The search box suggests that day's programs by title; a title nothing has suggests nothing.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // setQuery with submit false only changes the text, so the suggestions adapter filters
        // without a search being submitted.
        search.setQuery("sin coincidencias", false);
        assertEquals(0, search.getSuggestionsAdapter().getCount());
        search.setQuery("noticias", false);
        // Four of that day's programs match "noticias"; suggestion 1 is then opened by calling the
        // search field's item click listener directly with position and id 1, as a tap would.
        assertEquals(4, search.getSuggestionsAdapter().getCount());
        assertEquals("Noticias de la noche",
                text(search.getSuggestionsAdapter().getView(1, null, search), R.id.tVSearchViewDropDownText));
        ((AutoCompleteTextView) search.findViewById(R.id.search_src_text)).getOnItemClickListener()
                .onItemClick(null, null, 1, 1);
        idle();
        // Searches the whole window so the program's views are found wherever they sit in it.
        View program = activity.getWindow().getDecorView();
        // The time line is the start and end times, then the date three days on formatted as dd
        // MMM yyyy.
        assertEquals("Noticias de la noche", text(program, R.id.tVNameOfProgram));
        assertEquals("22:00 - 23:59, " + DateTime.now().plusDays(3).toString("dd MMM yyyy"),
                text(program, R.id.tVProgramTime));
    }

    @Test
    public void favoritesTabFollowsTheFavoriteBoxAndAFailedDayShowsNoService() throws Exception {
        activity = startMain(false).get();
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        activity.onNavigationDrawerItemSelected(1);
        idle();
        // The tab's page is the list's parent, which also holds the empty panel.
        View favoritesTab = (View) tab(1).getParent();
        assertEquals(View.VISIBLE, favoritesTab.findViewById(R.id.rLFrgChannelListEntry).getVisibility());
        assertEquals(View.GONE, tab(1).getVisibility());

        ListView all = tab(0);
        // Opens the channel at position 1, Teleríos, so checking its favorite box makes it the
        // only favorite.
        all.performItemClick(all.getAdapter().getView(1, null, all), 1, 0);
        idle();
        activity.findViewById(R.id.cBFrgChannelChannelFavorite).performClick();
        // Polls the file until it can be read and holds exactly one favorite.
        waitFor(() -> {
            FavoriteFileManager saved = FavoriteFileManager.getSavedFavorites(app); // null while being written
            return saved != null && saved.getFavorites().size() == 1;
        });
        activity.onBackPressed();
        idle();
        // The page is looked up again after going back, since the earlier reference belongs to the
        // screen that was shown before.
        favoritesTab = (View) tab(1).getParent();
        assertEquals(View.GONE, favoritesTab.findViewById(R.id.rLFrgChannelListEntry).getVisibility());
        assertEquals(View.VISIBLE, tab(1).getVisibility());
        assertEquals(1, tab(1).getAdapter().getCount());
        assertEquals("Teleríos", ((Channel) tab(1).getAdapter().getItem(0)).getName());

        // With the backend stopped, the next day request fails.
        server.stop();
        try {
            // Choosing tomorrow requests a new day, and the failure shows the all tab's no-service
            // panel with its list hidden.
            activity.findViewById(R.id.rBFrgChannelTomorrow).performClick();
            View allTab = (View) tab(0).getParent();
            waitFor(() -> allTab.findViewById(R.id.rLFragChannelNoService).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab(0).getVisibility());
        } finally {
            // The backend restarts in finally, so it runs again even when an assertion above
            // fails.
            startBackend();
        }
    }

    /** The list of a guide tab: 0 all channels, 1 favorites. */
    private ListView tab(int position) {
        // Takes the tab's fragment from the pager adapter and finds the channel list in its view,
        // so the fragment's view must already exist.
        ViewPager pager = activity.findViewById(R.id.vPFrgGuideChannelPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.lVFrgChannelsList);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
