package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.help.TutorialFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveTVFragment;
import com.norrenex.unetv.app.UI.settings.FragmentSettings;

import java.time.Duration;

import org.junit.Test;

/** The tutorial. */
public class TutorialTest extends AppTest {

    @Test
    public void fourPagesWithCirclesAndPullingPastTheLastClosesIt() throws Exception {
        ActivityMain activity = startMain(true).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        swipeToTheEndAndPull(activity);
        assertTrue(container(activity) instanceof LiveTVFragment);
        assertEquals("TV en vivo", toolbar.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(GravityCompat.START));

        // Shown again from settings, it closes back to settings.
        activity.onNavigationDrawerItemSelected(4);
        idle();
        activity.findViewById(R.id.tVTutorial).performClick();
        idle();
        swipeToTheEndAndPull(activity);
        assertTrue(container(activity) instanceof FragmentSettings);
        assertEquals("Configuración", toolbar.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    private static Fragment container(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Swipes page by page (the tutorial stays), then pulls on past the last page. */
    private static void swipeToTheEndAndPull(ActivityMain activity) {
        ViewPager pager = activity.findViewById(R.id.vPImageTutorial);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.cIIndicationsCircles)).getChildCount());
        for (int swipes = 0; swipes < 10 && pager.getCurrentItem() < 3; swipes++) {
            pager.beginFakeDrag();
            for (int i = 0; i < 3; i++) {
                pager.fakeDragBy(-60);
            }
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(container(activity) instanceof TutorialFragment);
        }
        assertEquals(3, pager.getCurrentItem());
        pager.beginFakeDrag();
        for (int i = 0; i < 8; i++) {
            pager.fakeDragBy(-60);
        }
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
