/*
 * Drives the app from its splash screen through what happens before and around the main screen,
 * checking which screen each path starts next and what it saves. The stub server's app info is one
 * shared JSON object. Tests change its app-manager flags in place, and the method run after each
 * test puts them back. Each activity is built on its own, so the terms screen's result is passed
 * to the splash by hand.
 */
package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvodex.filbalad.cinemas.engine.utils.AuthenticationUtils;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.movieDetails.MovieDetailsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.settings.TermsAndConditionsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.IntroQuestionsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.SplashActivity;
import com.renvodex.filbalad.cinemas.ui.activities.updateAlert.UpdateAlertActivity;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/**
 * Launch, terms, app-manager rules, intro questions, deep links, push and signed requests.
 */
public class StartJobsTest extends JobTestSupport {

    /**
     * The server lives for the whole class, so flags that one test sets on its app info would
     * otherwise carry into the next test.
     */
    @After
    public void activeAppAgain() {
        JsonObject manager = server.appInfo().getAsJsonObject("new_app_manager");
        manager.addProperty("is_app_active", 1);
        manager.addProperty("is_need_update", 0);
        manager.addProperty("is_need_core_update", 0);
    }

    /** First run: the splash asks for the terms and gets their answer back. */
    private SplashActivity answerTerms(boolean accept) {
        SplashActivity splash = launch(launcherIntent());
        // On a fresh install the first screen the splash starts is the terms screen.
        Intent termsIntent = nextStarted();
        assertEquals(TermsAndConditionsActivity.class.getName(), termsIntent.getComponent().getClassName());
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, termsIntent).setup().get();
        terms.findViewById(accept ? R.id.accept_button : R.id.decline_button).performClick();
        assertTrue(terms.isFinishing());
        // Hands the terms screen's result code to the splash as its activity result, which is how
        // the splash learns the answer.
        shadowOf(splash).receiveResult(termsIntent, shadowOf(terms).getResultCode(), null);
        return splash;
    }

    @Test
    public void firstRunAcceptsTheTermsAndAnswersTheIntroQuestions() {
        answerTerms(true);
        assertTrue(UIUtilities.getIsTermsAndConditionsAccepted(app()));
        IntroQuestionsActivity intro = follow(IntroQuestionsActivity.class);

        View start = intro.findViewById(R.id.start_button);
        // Start stays disabled until both a language and a country are checked.
        assertFalse(start.isEnabled());
        // Row 1 of each list is the one that saves "en" and "sa", as the asserts below show.
        clickRow(intro.findViewById(R.id.languages_list), 1, R.id.item_checkbox);
        clickRow(intro.findViewById(R.id.countries_list), 1, R.id.item_checkbox);
        assertTrue(start.isEnabled());
        start.performClick();

        assertEquals("en", UIUtilities.getLocale(app()));
        assertEquals("sa", UIUtilities.getSavedCountry(app()));
        follow(MainActivity.class);
    }

    @Test
    public void emptyCountriesAnswerOnTheIntroOffersARetry() {
        UIUtilities.setIsTermsAndConditionsAccepted(app(), true);
        launch(launcherIntent());
        Intent introIntent = nextStarted();
        IntroQuestionsActivity[] intro = new IntroQuestionsActivity[1];
        // The intro is built while every answer is empty, so its countries request fails and the
        // error dialog shows. By the time Retry is tapped, the base URL points at the stub server
        // again.
        withEmptyAnswers(() -> {
            intro[0] = Robolectric.buildActivity(IntroQuestionsActivity.class, introIntent).setup().get();
            waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        });
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView countries = intro[0].findViewById(R.id.countries_list);
        // After the retry, the stub server's three countries fill the list.
        waitUntil(() -> countries.getAdapter() != null && countries.getAdapter().getItemCount() == 3);
    }

    @Test
    public void declinedTermsCloseTheApp() {
        SplashActivity splash = answerTerms(false);
        // Declining finishes the splash itself and leaves the acceptance flag unset.
        assertTrue(splash.isFinishing());
        assertFalse(UIUtilities.getIsTermsAndConditionsAccepted(app()));
    }

    @Test
    public void savedCountryLaunchesToTheMainScreenWithHomeFromTheServer() {
        MainActivity main = launchToMain();
        RecyclerView nowPlaying = main.findViewById(R.id.now_playing_home_list);
        waitUntil(() -> nowPlaying.getAdapter() != null && nowPlaying.getAdapter().getItemCount() > 0);
    }

    @Test
    public void inactiveAppShowsItsMessageWithRetryAndExit() {
        // With is_app_active at 0, a returning user gets the server's message in place of the main
        // screen.
        server.appInfo().getAsJsonObject("new_app_manager").addProperty("is_app_active", 0);
        returningUser("en", "sa");
        SplashActivity splash = launch(launcherIntent());
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog text is the "en" entry of the manager's msg, which matches the saved locale.
        assertEquals(server.appInfo().getAsJsonObject("new_app_manager").getAsJsonObject("msg").get("en").getAsString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is Exit: it finishes the splash, and the check below makes sure no
        // screen is started after it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(splash::isFinishing);
        assertNoFurtherScreen();
    }

    @Test
    public void updatePromptRepeatsAfterItsDaysAndCoreUpdateBlocks() {
        JsonObject manager = server.appInfo().getAsJsonObject("new_app_manager");
        manager.addProperty("is_need_update", 1);
        // The update flag goes with a list of versions, here holding the single code 61.
        manager.add("versions_need_update", versions(61));
        returningUser("en", "sa");
        launch(launcherIntent());
        // The newest screen comes first: the prompt over the main screen.
        Intent update = nextStarted();
        assertEquals(UpdateAlertActivity.class.getName(), update.getComponent().getClassName());
        // A plain update prompt can be dismissed; the core update prompt below can't.
        assertTrue(update.getBooleanExtra("Dismissible", false));
        // Update opens the store and closes only the prompt: the app carries on.
        UpdateAlertActivity prompt = Robolectric.buildActivity(UpdateAlertActivity.class, update).setup().get();
        // Lets the prompt finish its setup before the button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        prompt.findViewById(R.id.update_btn).performClick();
        assertTrue(prompt.isFinishing());
        follow(MainActivity.class);

        // Not again before the repeat days have passed.
        launch(launcherIntent());
        // Only the main screen follows, and assertNoFurtherScreen idles ten seconds to be sure no
        // prompt comes after it.
        follow(MainActivity.class);
        assertNoFurtherScreen();

        manager.addProperty("is_need_update", 0);
        manager.addProperty("is_need_core_update", 1);
        manager.add("versions_need_core_update", versions(61));
        launch(launcherIntent());
        Intent core = nextStarted();
        assertEquals(UpdateAlertActivity.class.getName(), core.getComponent().getClassName());
        // The default of true means that a missing extra would also fail this check.
        assertFalse(core.getBooleanExtra("Dismissible", true));
        // The core update blocks the app: no main screen follows the prompt.
        assertNoFurtherScreen();
    }

    /**
     * Builds a one-element JSON array of version codes for the app-manager lists.
     */
    private static JsonArray versions(int code) {
        JsonArray array = new JsonArray();
        array.add(code);
        return array;
    }

    @Test
    public void appAndWebLinksOpenTheMovie() {
        returningUser("en", "sa");
        // The id in the app link becomes the movieID extra of the screen started next.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("CinemaGuide://id=101&type=1")));
        assertEquals("101", nextStarted().getStringExtra("movieID"));

        // A web link to a movie's details page opens MovieDetailsActivity, with the last path
        // segment as the id.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.filbalad.com/en/movies/details/102")));
        Intent web = nextStarted();
        assertEquals(MovieDetailsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("102", web.getStringExtra("movieID"));
    }

    @Test
    public void pushMessageShowsOnlyWhilePushIsOn() {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteMessage message = new RemoteMessage(Collections.singletonMap("message", "New films this week"));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
        // Push is on with the default settings, so one message posts one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        UIUtilities.setSavedNotificationSettings(app(), false);
        // onCreate re-reads the saved settings as a new process would, so the off setting takes
        // effect.
        app().onCreate();
        service.onMessageReceived(message);
        // The count is still one, so the second message posted nothing.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void staleSignatureIsRefusedAndTheServerTimeResynced() {
        MainActivity main = launchToMain();
        RecyclerView nowPlaying = main.findViewById(R.id.now_playing_home_list);
        View retry = main.findViewById(R.id.refresh_container);

        // A signing time far in the past makes the signature of the next request stale.
        AuthenticationUtils.setServerTime("1000000000");
        retry.performClick();
        // The refused request leaves the retry view showing.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        long now = System.currentTimeMillis() / 1000;
        // Polls the signing time until it is within a minute of the device clock, which shows the
        // app has fetched the server time again.
        waitUntil(() -> {
            String value = AuthenticationUtils.getAuthenticationValue("GET", "u", "");
            return Math.abs(Long.parseLong(value.replaceAll(".*t=(\\d+),.*", "$1")) - now) < 60;
        });

        // The retry goes through with the resynced time.
        retry.performClick();
        // Success both hides the retry view and fills the now-playing list.
        waitUntil(() -> retry.getVisibility() == View.GONE && nowPlaying.getAdapter() != null
                && nowPlaying.getAdapter().getItemCount() > 0);
    }
}
