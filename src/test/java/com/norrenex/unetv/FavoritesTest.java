/*
 * Robolectric tests for the favorites screen. Each test builds its favorites from today's saved
 * guide through openFavorites. That helper starts the main activity once per test, waits for the
 * saved channels, adds the chosen channel positions to the favorites singleton and selects drawer
 * item 2. The tests then drive the list with synthetic horizontal drags from swipe and compare
 * rows with each channel's program on air. They also read the favorites file back through
 * FavoriteFileManager to check that removal and undo are stored. The activity and today fields
 * carry over between helper calls within one test, so later openFavorites calls add favorites
 * without restarting the app.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.channel.ChannelFragment;
import com.norrenex.unetv.app.utils.FileManager.FavoriteFileManager;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Today;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;

/** Favorites (drawer item 2). */
public class FavoritesTest extends AppTest {

    /**
     * Set by the first openFavorites call of a test and reused by later calls; JUnit makes a new
     * instance for each test, so each test starts the app once.
     */
    private ActivityMain activity;
    /**
     * Today's channels in guide order; the positions given to openFavorites index into this list.
     */
    private ArrayList<Channel> today;

    @Test
    public void favoritesShowWhatIsOnSwipeAwayWithUndoAndOpenTheChannel() throws Exception {
        // Favorites are today's channels 1, 3 and 4, and the three rows are expected in that same
        // order.
        ListView list = openFavorites(1, 3, 4);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Favoritos", toolbar.getTitle().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertRow(list, 0, today.get(1));
        assertRow(list, 1, today.get(3));
        assertRow(list, 2, today.get(4));

        // A drag shorter than half the row slides it back.
        swipe(list, 1, list.getWidth() / 3);
        // A child count still of 3 and three saved favorites show that the short drag removed
        // nothing from the screen or from the file.
        assertEquals(3, list.getChildCount());
        assertEquals(3, FavoriteFileManager.getSavedFavorites(app).getFavorites().size());

        // A drag of the full width removes row 1, and the rows close up: the former row 2 (today's
        // channel 4) becomes child 1, and the snackbar names the removed channel.
        swipe(list, 1, list.getWidth());
        assertEquals(2, list.getChildCount());
        assertEquals("Música Valle", name(list.getChildAt(1)));
        Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
        assertEquals("Deportes Cóndor se quitó de favoritos", snackbar.getText().toString());
        // The removal is already written to the favorites file while the snackbar is still
        // showing.
        assertEquals(2, FavoriteFileManager.getSavedFavorites(app).getFavorites().size());

        // The snackbar's action undoes the removal: the channel returns at position 1 and the file
        // holds three favorites again.
        snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        idle();
        assertEquals(3, list.getChildCount());
        assertEquals("Deportes Cóndor", name(list.getChildAt(1)));
        assertEquals(3, FavoriteFileManager.getSavedFavorites(app).getFavorites().size());

        // Tapping row 2 opens the channel screen for that channel, and its favorite box is checked
        // because the channel is saved.
        list.performItemClick(list.getChildAt(2), 2, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChannelFragment);
        assertEquals("Música Valle", ((TextView) activity.findViewById(R.id.tVFrgChannelNameOfChanel)).getText());
        assertTrue(((CheckBox) activity.findViewById(R.id.cBFrgChannelChannelFavorite)).isChecked());
        // After going back, the list is looked up again by id instead of reusing the earlier
        // reference.
        activity.onBackPressed();
        idle();
        assertEquals("Favoritos", toolbar.getTitle().toString());
        assertEquals(3, ((ListView) activity.findViewById(R.id.lVFrgFavoriteChannelsList)).getAdapter().getCount());
    }

    /** The empty panel before the first favorite and after the last; removing favorites leaves today's guide whole. */
    @Test
    public void emptyPanelWhenNoneAndTheGuideKeepsRemovedChannels() throws Exception {
        // With no positions nothing is added, so the empty panel shows and the list is hidden.
        ListView list = openFavorites();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rLFrgFavoriteEntry).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The second call reuses the same activity, adds today's channels 0 and 5, and selects
        // drawer item 2 again to rebuild the screen.
        list = openFavorites(0, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.rLFrgFavoriteEntry).getVisibility());
        // A negative dx starts near the right edge and drags leftward, so removal works in both
        // directions; row 1 goes first so that row 0 is still child 0 for the next drag.
        swipe(list, 1, -list.getWidth());
        swipe(list, 0, list.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rLFrgFavoriteEntry).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, FavoriteFileManager.getSavedFavorites(app).getFavorites().size());

        // Drawer item 1 is the guide; the poll waits until its list has an adapter with rows
        // before counting.
        activity.onNavigationDrawerItemSelected(1);
        waitFor(() -> activity.findViewById(R.id.lVFrgChannelsList) != null
                && ((ListView) activity.findViewById(R.id.lVFrgChannelsList)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.lVFrgChannelsList)).getAdapter().getCount() > 0);
        // The guide still lists all six channels, so removing favorites leaves today's data
        // untouched.
        assertEquals(6, ((ListView) activity.findViewById(R.id.lVFrgChannelsList)).getAdapter().getCount());
    }

    /** Scrolled down and back up, rows keep their sides: right for even positions, left for odd ones. */
    @Test
    public void scrolledRowsKeepTheirSides() throws Exception {
        // All six channels are favorites; the steps scroll down one row height three times, then
        // back up three times.
        ListView list = openFavorites(0, 1, 2, 3, 4, 5);
        for (int step : new int[]{1, 1, 1, -1, -1, -1}) {
            // Each step scrolls by the height of the current first child, which changes the first
            // visible position and makes the list bind row views to new positions.
            list.scrollListBy(step * list.getChildAt(0).getHeight());
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Masking with HORIZONTAL_GRAVITY_MASK keeps only the horizontal bits, so any
                // vertical gravity in the same value does not affect the comparison.
                int side = ((LinearLayout) list.getChildAt(i)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
                // The adapter position is the first visible position plus the child index; for
                // example, first visible 2 and child 1 give position 3, which is odd, so LEFT is
                // expected.
                assertEquals((list.getFirstVisiblePosition() + i) % 2 == 0 ? Gravity.RIGHT : Gravity.LEFT, side);
            }
        }
    }

    /** Starts the app, stores today's channels at the given positions as favorites and opens drawer item 2. */
    private ListView openFavorites(int... positions) throws Exception {
        // Only the first call in a test starts the app and loads today's channels; later calls
        // only add favorites and reselect the screen.
        if (activity == null) {
            activity = startMain(false).get();
            // Polls until the saved channels exist, because today's list is built from them.
            waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
            today = ChannelsOfTheDay.getInstance(app).getChannelsForToday();
        }
        for (int position : positions) {
            FavoriteSingleton.getInstance(app).addChannel(today.get(position));
        }
        // The drawer item is selected after the favorites are added, so the screen shows every
        // channel added so far.
        activity.onNavigationDrawerItemSelected(2);
        idle();
        return activity.findViewById(R.id.lVFrgFavoriteChannelsList);
    }

    private void assertRow(ListView list, int position, Channel channel) {
        // Builds a fresh row from the adapter with no view to reuse, so positions that are not on
        // screen can be checked as well.
        View row = list.getAdapter().getView(position, null, list);
        // The expected second line is the on-air program's start time and title joined by one
        // space.
        Program now = Program.getProgramNow(channel.getPrograms());
        assertEquals(channel.getName(), name(row));
        assertEquals(now.getTimeToInitProgram() + " " + now.getTitle(),
                ((TextView) row.findViewById(R.id.tVItemFavoriteProgramNow)).getText().toString());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tVItemFavoriteNameFavoriteChannel)).getText().toString();
    }

    /** A horizontal drag across the row by dx, then the row's animation on the looper clock. */
    static void swipe(ListView list, int position, int dx) {
        // Turns the adapter position into a child index by subtracting the first visible position,
        // so the row must be on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Starts 10 px inside the edge the drag moves away from (left for positive dx, right for
        // negative), so the full dx stays within the list.
        float x = dx > 0 ? 10 : list.getWidth() - 10;
        // Touches the row's vertical middle and keeps y fixed, so the gesture is purely
        // horizontal.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // One DOWN event, then ten MOVE events each dx/10 apart at 10 ms steps (dx = 300 moves 30
        // px per event over 100 ms), then UP at the final x after 120 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Advances the main looper by one second so the slide-back or dismiss animation finishes
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
