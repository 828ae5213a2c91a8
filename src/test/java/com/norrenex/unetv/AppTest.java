package com.norrenex.unetv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as its users start it: the backend stand-in on loopback (started before the application, whose onCreate
 * fetches today's guide), UneTVApp from the manifest, and ActivityMain built by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer(8089, Paths.get("stubs/backend/data"));
        server.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    protected Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Like a device without Google Play services: no advertising-id service to bind.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** A test may fix the clock; the next one runs on the real one. */
    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * The app's singletons and bus live on in Robolectric's sandbox: each test starts as a new process would.
     */
    @After
    public void newProcess() throws Exception {
        for (String name : new String[]{"model.ChannelsOfTheDay", "model.Today", "model.Client",
                "app.utils.FileManager.ClientSingleton", "app.utils.FileManager.FavoriteFileManager",
                "app.utils.FileManager.FavoriteSingleton", "app.utils.FileManager.ReminderFileManager",
                "app.utils.FileManager.ReminerSingleton"}) {
            for (Field field : Class.forName("com.norrenex.unetv." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field bus = BusProvider.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(BusProvider.getInstance(), new Bus(ThreadEnforcer.ANY));
    }

    /**
     * ActivityMain as the launcher starts it; past the first start unless firstStart (then the tutorial shows).
     */
    protected ActivityController<ActivityMain> startMain(boolean firstStart) {
        SettingsUtils.setPreferenceTutorial(app, !firstStart);
        return Robolectric.buildActivity(ActivityMain.class).setup();
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests go on in their threads (20 s at most).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
