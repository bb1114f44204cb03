package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.squareup.picasso.PicassoProvider;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.SplashActivity;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.CinemaApiServer;

/**
 * Runs the app as its launcher does, against the stub API server on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    protected static CinemaApiServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port; server.port() gives the one chosen.
        server = CinemaApiServer.start(0);
        // The app info address reaches the app through this property, set before any screen is
        // built.
        System.setProperty("cinemaguide.appInfoUrl", server.appInfoUrl());
        // The splash asks the server time beside the app info, before the app info hands on the
        // API address; as on a device that ran before, the address is this machine's already.
        ServiceUrls.setBaseUrl("http://127.0.0.1:" + server.port());
    }

    /**
     * The loaders spin for ever; with the choreographer paused, frames run only as the clock is
     * moved on, so idling the looper ends.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // The device installs the providers of the manifest; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test is a new process: the filters, list choices and location of the last one
        // are gone.
        UIGlobals globals = UIGlobals.getInstance();
        // Any state a test sets through these globals must be reset here, or it leaks into the
        // next test.
        globals.setFilters(null);
        globals.setCinemaSorting(null);
        globals.setMovieSorting(null);
        globals.setCinemaListSearchQuery(null);
        globals.setMovieListSearchQuery(null);
        globals.setLangObject(null);
        globals.setPgObject(null);
        globals.setPriceRangeFilter(0);
        globals.setCinemaListIs3D(false);
        globals.setMovieListIs3D(false);
        globals.setGenresHashTable(new SparseArray<>());
        CGApplication.setLastLocation(null);
        CGApplication.setIsGoOutFromHomeActivity(false);
    }

    /**
     * Answers still on their way belong to this test's screens: they are let in before the next
     * test starts, so that they can't change its state.
     */
    @After
    public void letAnswersArrive() throws InterruptedException {
        // Ten rounds of 30 ms real sleep and 100 ms of looper time, about 0.3 s real and 1 s
        // looper: the sleep lets server threads answer, the idling delivers their callbacks.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the step while the API answers every request with 200 and an empty body, then points
     * the app back at the stub server.
     */
    protected static void withEmptyAnswers(Runnable step) {
        HttpServer empty;
        try {
            // Loopback and port 0 give a free local port that can't clash with the stub server.
            empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        empty.createContext("/", exchange -> {
            // A length of -1 sends no body: the answer is 200 with an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Only the API base moves; the app info still comes from the stub server.
        ServiceUrls.setBaseUrl("http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            step.run();
        } finally {
            ServiceUrls.setBaseUrl("http://127.0.0.1:" + server.port());
            // 0: stops at once, without waiting for exchanges in progress.
            empty.stop(0);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the main looper run, with the clock moving on, while the server answers on real
     * threads, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // At most 1500 rounds: 150 s of looper time and at least 15 s of real time before failing.
        for (int i = 0; i < 1500; i++) {
            // Idling first lets a condition that holds after the queued work return without a
            // sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives the server's threads time; idling runs only the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * The next screen of the app that it starts, once it has started one; the system's own
     * screens, such as the permission prompt, are passed over.
     */
    protected static Intent nextStarted() {
        // An array so the lambda can hand the intent out.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            // Started intents are drained; those with no component are the system's screens and
            // are dropped, so a later call never sees them.
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** After the app has had time to go on, it has started no screen of its own. */
    protected static void assertNoFurtherScreen() {
        // Ten seconds of looper time lets any delayed start come due before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            // Only intents without a component may have been started; any screen of the app fails.
            assertNull(intent.getComponent());
        }
    }

    /** Builds the activity that the app started next, after checking its class. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        // The intent names its target by component, so class names are compared.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so the activity gets the extras the app passed.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Taps the view of a list row once the list shows that row ready for taps, not a loading row
     * in its place.
     */
    protected static void clickRow(RecyclerView list, int position, int viewId) {
        View[] target = new View[1];
        waitUntil(() -> {
            // Null until the row is bound; waiting gives the list frames to lay it out.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            target[0] = holder == null ? null
                    : viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId);
            // A row without a click listener is taken for a loading row still in its place.
            return target[0] != null && target[0].hasOnClickListeners();
        });
        target[0].performClick();
    }

    protected static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    protected static Intent launcherIntent() {
        // Set to the splash by class, as the launcher would start it.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
    }

    /** A user who accepted the terms and chose the language and country before. */
    protected static void returningUser(String locale, String country) {
        UIUtilities.setIsTermsAndConditionsAccepted(app(), true);
        UIUtilities.saveLocale(app(), locale);
        CountryObject countryObject = new CountryObject();
        countryObject.setCode(country);
        UIUtilities.saveCountry(app(), countryObject);
        // A new process starts from what was saved.
        app().onCreate();
    }

    /** From the launcher to the main screen of a returning user. */
    protected static MainActivity launchToMain() {
        // English and country sa, the data the tab tests describe.
        returningUser("en", "sa");
        launch(launcherIntent());
        return follow(MainActivity.class);
    }
}
