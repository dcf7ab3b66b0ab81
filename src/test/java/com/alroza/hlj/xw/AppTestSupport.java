package com.alroza.hlj.xw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import portal.PortalStandIn;

/**
 * Shared by the tests: the portal stand-in reached through the JVM proxy setting, and waiting for
 * the app's background loads (RxJava io threads, AsyncTasks, HandlerThreads) to reach the main looper.
 */
public final class AppTestSupport {

    private static PortalStandIn portal;

    private AppTestSupport() {
    }

    public static synchronized PortalStandIn portal() throws Exception {
        if (portal == null) {
            portal = PortalStandIn.startAsProxy();
        }
        return portal;
    }

    /**
     * Runs the action with the portal out of reach: the JVM proxy points at a closed port, so the
     * app's requests fail as they do without a network.
     */
    public static void offline(Callable<?> action) throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            action.call();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** From now on, records the errors that reach RxJava's global handler (a chain with no error consumer). */
    public static List<Throwable> recordRxErrors() {
        final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                errors.add(e);
            }
        });
        return errors;
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, true);
    }

    /**
     * Waits without running the main looper, for screens that hand an adapter its rows on a
     * background thread: a layout on the main looper meanwhile would see the rows change under it.
     */
    public static void waitOffMain(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, false);
    }

    private static void waitFor(String what, Callable<Boolean> condition, boolean idle) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            if (idle) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Lets background work that nothing can be observed for finish and reach the main looper. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every visible TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
