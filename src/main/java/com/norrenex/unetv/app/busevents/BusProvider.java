package com.norrenex.unetv.app.busevents;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. Events are posted from the main thread and from Rx threads, and the
 * subscribers touch views, so every event is delivered on the main thread.
 */
public class BusProvider {

    private static final BusProvider INSTANCE = new BusProvider();

    // The bus itself accepts any thread; the post methods below hand each event to the main one.
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    /**
     * Delivers at once when called on the main thread. The event is dropped when activity is null,
     * as getActivity() is for a detached fragment.
     */
    public void postOnUIThread(final Object event, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        });
    }

    public void postOnUIThreadDelayed(final Object event, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        }, millis);
    }

    /**
     * For callers with no activity at hand. On the main thread the event is delivered at once;
     * from any other thread it is handed to the main one.
     */
    public void postOnNonUIThread(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            postOnUIThreadDelayed(event, 0);
        }
    }
}
