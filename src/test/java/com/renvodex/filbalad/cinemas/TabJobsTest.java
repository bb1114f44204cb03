/*
 * Launches to the main screen as a returning user and works each bottom-navigation tab against the
 * stub server. Each test checks both the rows shown and the query of the request that produced
 * them. Rows are read by scrolling each adapter position into view, so lists longer than the
 * screen are read in full. The server keeps every request path with its query. Each test notes how
 * many requests came before it, so lastRequest looks only at its own. Where a test needs location
 * or permissions, they are set on the shadow system services before launch.
 */
package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nihaskalam.progressbuttonlibrary.CircularProgressButton;
import com.obsalio.Obsalio;
import com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails.CinemaDetailsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.settings.ChooseCountryPopUp;
import com.renvodex.filbalad.cinemas.ui.activities.settings.ChooseLanguagePopUp;
import com.renvodex.filbalad.cinemas.ui.activities.settings.TermsAndConditionsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.SplashActivity;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The five tabs of the main screen against the stub server, and the ads that answer "no ad".
 * Country sa: now playing by date Orbit Nine, Laugh Lines, The Last Harbor, Night Shift,
 * Desert Star, Paper Kingdom; cinemas A-Z Granada Mall Cinema (lowest price 70), Red Sea Screens
 * (45, in Jeddah), Riyadh Park Cinema (55). Country ae has 51 cinemas, one more than a page.
 */
public class TabJobsTest extends JobTestSupport {

    /**
     * The sa cinemas in A-Z order: the list the tab shows before any sort, filter or search, and
     * the list clearing a search must bring back.
     */
    private static final List<String> SA_CINEMAS_AZ = Arrays.asList("Granada Mall Cinema", "Red Sea Screens", "Riyadh Park Cinema");

    /** The requests the server had before this test. */
    private static int earlierRequests;

    @Before
    public void countRequests() {
        // Taken before each test, this count is the index of the first request that belongs to the
        // test.
        earlierRequests = server.requests().size();
    }

    @Test
    public void homeShowsTheServerListsAndNearbyCinemasAndCarriesOnWithoutAds() {
        // The location is set before launch so that home can load its nearby list on the first
        // start.
        locateInJeddah();
        MainActivity main = launchToMain();
        RecyclerView nearby = main.findViewById(R.id.nearby_home_list);
        // The test waits on the nearby rows, which need the location as well as the server, before
        // reading any home list.
        waitUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Orbit Nine", "Laugh Lines", "The Last Harbor", "Night Shift", "Desert Star", "Paper Kingdom"),
                texts(main.findViewById(R.id.now_playing_home_list), R.id.title_text));
        assertEquals(Arrays.asList("The Silent River", "Skyline Runners"), texts(main.findViewById(R.id.coming_soon_home_list), R.id.title_text));
        assertEquals(4, main.<RecyclerView>findViewById(R.id.featured_movies_home_list).getAdapter().getItemCount());
        // Nearby is ordered by distance from Jeddah, so Red Sea Screens, the Jeddah cinema, leads
        // instead of the A-Z first.
        assertEquals(Arrays.asList("Red Sea Screens", "Riyadh Park Cinema", "Granada Mall Cinema"), texts(nearby, R.id.cinema_title));
        assertEquals("14.1 Km", texts(nearby, R.id.cinema_distance).get(0));
        // The MPU above the tabs got "no ad": it is hidden and the lists stay.
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.ad_home)).getChildAt(0).getVisibility());
    }

    @Test
    public void homeHeadersOpenComingSoonMoviesAndNearbyCinemas() {
        locateInJeddah();
        MainActivity main = launchToMain();
        // The headers only get their click listeners once home has loaded.
        waitUntil(() -> main.findViewById(R.id.home_header_nearby).hasOnClickListeners());
        main.findViewById(R.id.home_header_comming_soon).performClick();
        RecyclerView movies = list(main, R.id.movies_list);
        // The movies tab lists coming-soon movies in the reverse of the home list's order.
        waitUntil(() -> texts(movies, R.id.title_text).equals(Arrays.asList("Skyline Runners", "The Silent River")));
        assertTrue(lastRequest("/api/movies").contains("onCinema=false"));

        openTab(main, R.id.action_home);
        // Home is built again on the tab change, so the header is looked up again and waited for.
        waitUntil(() -> main.findViewById(R.id.home_header_nearby) != null && main.findViewById(R.id.home_header_nearby).hasOnClickListeners());
        main.findViewById(R.id.home_header_nearby).performClick();
        RecyclerView cinemas = list(main, R.id.cinemas_list);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(Arrays.asList("Red Sea Screens", "Riyadh Park Cinema", "Granada Mall Cinema")));
        // The header also moves the bottom navigation to the cinemas tab.
        assertEquals(R.id.action_cinemas, main.<BottomNavigationView>findViewById(R.id.bottom_navigation).getSelectedItemId());
    }

    @Test
    public void homeMessageShowsAgainUntilItsRepeatCountIsPassed() {
        // repeatTimes 2: the first showing, then again while the count shown so far is at most 2.
        int shown = 0;
        for (int launch = 0; launch < 4; launch++) {
            launchToMain();
            // Lets the home screen post its message dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog message = ShadowDialog.getLatestDialog();
            // The latest dialog may be the one dismissed on an earlier pass, so only a dialog that
            // is showing counts.
            if (message != null && message.isShowing()) {
                shown++;
                message.dismiss();
            }
        }
        // Traced: passes one to three see 0, 1 and 2 earlier showings and show the message; the
        // fourth sees 3 and shows nothing.
        assertEquals(3, shown);
    }

    @Test
    public void moviesFilterAndSortChangeTheRequestAndTheRows() {
        MainActivity main = launchToMain();
        RecyclerView movies = openTab(main, R.id.action_movies, R.id.movies_list);
        // Six rows is the full now-playing list, the starting point for the filter.
        waitUntil(() -> texts(movies, R.id.title_text).size() == 6);

        // The 3D filter stays disabled until the first list has loaded.
        waitUntil(() -> main.findViewById(R.id.filter_3d_button).isEnabled());
        main.findViewById(R.id.filter_3d_button).performClick();
        waitUntil(() -> texts(movies, R.id.title_text).equals(Arrays.asList("Orbit Nine", "The Last Harbor", "Paper Kingdom")));
        assertTrue(lastRequest("/api/movies").contains("&is3d=true"));

        main.findViewById(R.id.sorting_button).performClick();
        // Row 0 of the sorting dialog is A-Z ascending.
        pickInDialog(0);
        // These are the three 3D movies in A-Z order, so the filter stays on when the sort
        // changes.
        waitUntil(() -> texts(movies, R.id.title_text).equals(Arrays.asList("Orbit Nine", "Paper Kingdom", "The Last Harbor")));
        assertTrue(lastRequest("/api/movies").contains("sorting=az&direction=asc"));
    }

    @Test
    public void moviesTabShowsTheListOfTheTabTappedLast() {
        MainActivity main = launchToMain();
        RecyclerView movies = openTab(main, R.id.action_movies, R.id.movies_list);
        waitUntil(() -> texts(movies, R.id.title_text).size() == 6);

        // Coming Soon, then Now Playing before the Coming Soon answer is in.
        main.findViewById(R.id.bt_comingSoon).performClick();
        // Now Playing is tapped before the coming-soon answer arrives, so that later answer must
        // not replace this list.
        main.findViewById(R.id.bt_nowPlaying).performClick();
        // Waits past item counts of 0 and 1 before reading the rows.
        waitUntil(() -> movies.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList("Orbit Nine", "Laugh Lines", "The Last Harbor", "Night Shift", "Desert Star", "Paper Kingdom"),
                texts(movies, R.id.title_text));
    }

    @Test
    public void emptyListAnswersShowTheRetryAndTheSettingsCarryOn() {
        MainActivity main = launchToMain();
        withEmptyAnswers(() -> {
            // Settings opens first and still shows while every answer is empty.
            openTab(main, R.id.action_settings, R.id.rvCountry);
            openTab(main, R.id.action_movies, R.id.movies_list);
            // The retry view is found inside the fragment container each time, so the view checked
            // belongs to the tab just opened.
            View moviesRetry = main.findViewById(R.id.fragment_container).findViewById(R.id.refresh_container);
            waitUntil(() -> moviesRetry.getVisibility() == View.VISIBLE);
            openTab(main, R.id.action_cinemas, R.id.cinemas_list);
            View cinemasRetry = main.findViewById(R.id.fragment_container).findViewById(R.id.refresh_container);
            waitUntil(() -> cinemasRetry.getVisibility() == View.VISIBLE);
        });
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyViewAndClearingBringsTheRowsBack() {
        MainActivity main = launchToMain();
        RecyclerView cinemas = openTab(main, R.id.action_cinemas, R.id.cinemas_list);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(SA_CINEMAS_AZ));
        // The search field is the action view of the search item in the options menu.
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        View empty = main.findViewById(R.id.fragment_container).findViewById(R.id.empty_data_container);

        search.setQuery("Dubai", true);
        // No sa cinema matches Dubai, so the empty view shows.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(lastRequest("/api/cinemas").contains("&query=Dubai"));
        // Clearing the query without submitting is enough to reload the full A-Z list.
        search.setQuery("", false);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(SA_CINEMAS_AZ));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void cinemasSortedByNearbyShowDistances() {
        locateInJeddah();
        MainActivity main = launchToMain();
        RecyclerView cinemas = openTab(main, R.id.action_cinemas, R.id.cinemas_list);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(SA_CINEMAS_AZ));

        main.findViewById(R.id.sorting_button).performClick();
        // Row 1 of the sorting dialog is nearby.
        pickInDialog(1);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(Arrays.asList("Red Sea Screens", "Riyadh Park Cinema", "Granada Mall Cinema")));
        // The request carries the longitude and latitude of the Jeddah location set before launch,
        // with the first page of 50.
        assertTrue(lastRequest("/api/cinemas").contains("sorting=nearby&direction=asc&page=1&pagesize=50&lng=39.2&lat=21.5"));
        // Distances show one decimal and "Km", in the same order as the nearby rows.
        assertEquals(Arrays.asList("14.1 Km", "841.3 Km", "851.8 Km"), texts(cinemas, R.id.cinema_distance));
    }

    @Test
    public void cinemasSortedByRatingAndFilteredByPriceRange() {
        MainActivity main = launchToMain();
        RecyclerView cinemas = openTab(main, R.id.action_cinemas, R.id.cinemas_list);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(SA_CINEMAS_AZ));

        main.findViewById(R.id.sorting_button).performClick();
        // Row 2 of the sorting dialog is rating, descending.
        pickInDialog(2);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(Arrays.asList("Riyadh Park Cinema", "Red Sea Screens", "Granada Mall Cinema")));
        assertTrue(lastRequest("/api/cinemas").contains("sorting=rate&direction=desc"));

        // The price ranges: All, 45, 55, 70; up to 55 leaves out Granada.
        waitUntil(() -> main.findViewById(R.id.filter_price_range_button).isEnabled());
        main.findViewById(R.id.filter_price_range_button).performClick();
        // The rows run 0 All, 1 45, 2 55, 3 70, so row 2 picks 55.
        pickInDialog(2);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(Arrays.asList("Riyadh Park Cinema", "Red Sea Screens")));
        // The price range keeps the rating sort and goes into the request as a decimal, 55.0.
        assertTrue(lastRequest("/api/cinemas").contains("sorting=rate&direction=desc&page=1&pagesize=50&priceRange=55.0"));
    }

    @Test
    public void cinemasPageTwoFollowsAtTheEndOfTheList() {
        // ae has one more cinema than fits in a page.
        returningUser("en", "ae");
        launch(launcherIntent());
        MainActivity main = follow(MainActivity.class);
        RecyclerView cinemas = openTab(main, R.id.action_cinemas, R.id.cinemas_list);
        // More than 50 items means the first page of 50 plus one row after it.
        waitUntil(() -> cinemas.getAdapter().getItemCount() > 50);

        // Scrolling to the last item is what asks for the next page.
        cinemas.scrollToPosition(cinemas.getAdapter().getItemCount() - 1);
        waitUntil(() -> lastRequest("/api/cinemas").contains("&page=2&pagesize=50"));
        // texts counts only rows that have a cinema title, so 51 means both pages have arrived.
        waitUntil(() -> texts(cinemas, R.id.cinema_title).size() == 51);
        // The 51st cinema closes the list: no load-more row follows a short page.
        RecyclerView.ViewHolder last = cinemas.findViewHolderForAdapterPosition(cinemas.getAdapter().getItemCount() - 1);
        // The last item is the 51st cinema, with no row after it.
        assertEquals("Dubai Screen 51", last.itemView.<TextView>findViewById(R.id.cinema_title).getText().toString());
    }

    @Test
    public void favouritesFollowAnAdditionInCinemaDetailsAndARemovalAfterConfirmation() {
        MainActivity main = launchToMain();
        RecyclerView nowPlaying = main.findViewById(R.id.now_playing_home_list);
        // Waiting for the home adapter means home's load of the favourites has run.
        waitUntil(() -> nowPlaying.getAdapter() != null);
        // Home has loaded the favourites: the tab shows them from memory, none yet.
        openTab(main, R.id.action_favorite, R.id.favorite_cinemas_home_list);
        View empty = main.findViewById(R.id.fragment_container).findViewById(R.id.empty_data_container);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        RecyclerView cinemas = openTab(main, R.id.action_cinemas, R.id.cinemas_list);
        // A viewId of 0 taps the whole row, opening the first A-Z cinema, Granada Mall Cinema.
        clickRow(cinemas, 0, 0);
        CinemaDetailsActivity details = follow(CinemaDetailsActivity.class);
        // The favourite checkbox is only tapped after the details have loaded.
        waitUntil(() -> details.<RecyclerView>findViewById(R.id.cinema_movies_list).getAdapter() != null);
        details.<CheckBox>findViewById(R.id.favorite_checkbox).performClick();

        RecyclerView favourites = openTab(main, R.id.action_favorite, R.id.favorite_cinemas_home_list);
        waitUntil(() -> texts(favourites, R.id.cinema_title).equals(Arrays.asList("Granada Mall Cinema")));
        // The favourites tab asks home for the favourite ids; Granada's id is 6 in the stub data.
        assertTrue(lastRequest("/api/home").contains("&cinemaIds=6"));

        // The trash button asks for confirmation before it removes anything.
        clickRow(favourites, 0, R.id.favorite_cinema_trash_button);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove from your favorite cinemas: Granada Mall Cinema", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View emptyAgain = main.findViewById(R.id.fragment_container).findViewById(R.id.empty_data_container);
        waitUntil(() -> emptyAgain.getVisibility() == View.VISIBLE);
        // The removal reaches the shared favourites, not only the list on screen.
        assertFalse(UIGlobals.getInstance().getFavorites().isFavoriteCinema("6"));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheTermsToReadAndTheStore() {
        MainActivity main = launchToMain();
        // openTab returns the terms row itself, which is tapped at once.
        openTab(main, R.id.action_settings, R.id.rvTermsAndConditions).performClick();
        TermsAndConditionsActivity terms = follow(TermsAndConditionsActivity.class);
        // Opened from settings, the terms are read-only, with no accept button.
        assertEquals(View.GONE, terms.findViewById(R.id.accept_button).getVisibility());
        terms.findViewById(R.id.close_button).performClick();
        assertTrue(terms.isFinishing());

        main.findViewById(R.id.rvMoreApps).performClick();
        // More apps starts a view intent on the store's developer page.
        assertTrue(shadowOf(app()).getNextStartedActivity().getData().toString().startsWith("https://play.google.com/store/apps/developer"));
        // The version label is built from the build's version name.
        assertEquals("Version " + BuildConfig.VERSION_NAME, main.<TextView>findViewById(R.id.textView3).getText().toString());
    }

    @Test
    public void countryRowLeftWithinTheSecondOpensNothing() {
        MainActivity main = launchToMain();
        // The country row is tapped, and home is opened straight after.
        openTab(main, R.id.action_settings, R.id.rvCountry).performClick();
        openTab(main, R.id.action_home);
        // Idling ten seconds gives any delayed opening its chance to happen; none does.
        assertNoFurtherScreen();
    }

    @Test
    public void languageChoiceIsSavedAndTheAppRestartsInArabic() {
        MainActivity main = launchToMain();
        openTab(main, R.id.action_settings, R.id.rvLanguage).performClick();
        ChooseLanguagePopUp languages = follow(ChooseLanguagePopUp.class);
        // Row 0 of the language popup is Arabic.
        clickRow(languages.findViewById(R.id.recyclerView), 0, R.id.item_checkbox);

        assertEquals("ar", UIUtilities.getLocale(app()));
        // Choosing a language restarts the app from the splash.
        follow(SplashActivity.class);
        MainActivity arabic = follow(MainActivity.class);
        RecyclerView nowPlaying = arabic.findViewById(R.id.now_playing_home_list);
        waitUntil(() -> nowPlaying.getAdapter() != null && nowPlaying.getAdapter().getItemCount() > 0);
        // After the restart, titles come from the server in the new locale.
        assertEquals("المدار التاسع", texts(nowPlaying, R.id.title_text).get(0));
        assertTrue(lastRequest("/api/home").contains("locale=ar"));
        openTab(arabic, R.id.action_settings, R.id.rvLanguage);
        // The version label is localised as well.
        assertEquals("الإصدار " + BuildConfig.VERSION_NAME, arabic.<TextView>findViewById(R.id.textView3).getText().toString());
    }

    @Test
    public void countryChoiceIsSavedAndTheAppRestartsInIt() {
        MainActivity main = launchToMain();
        openTab(main, R.id.action_settings, R.id.rvCountry);
        // Waits until settings has requested the countries in English before the row is tapped.
        waitUntil(() -> lastRequest("/api/countries").contains("locale=en"));
        main.findViewById(R.id.rvCountry).performClick();
        ChooseCountryPopUp countries = follow(ChooseCountryPopUp.class);
        // Row 0 of the country popup is eg.
        clickRow(countries.findViewById(R.id.recyclerView), 0, R.id.item_checkbox);

        assertEquals("eg", UIUtilities.getSavedCountry(app()));
        follow(SplashActivity.class);
        MainActivity egypt = follow(MainActivity.class);
        RecyclerView cinemas = openTab(egypt, R.id.action_cinemas, R.id.cinemas_list);
        waitUntil(() -> texts(cinemas, R.id.cinema_title).equals(Arrays.asList("Heliopolis Galaxy", "Maadi Plaza Cinema", "Nile City Cinema")));
        // The restarted app asks for the cinemas of the new country.
        assertTrue(lastRequest("/api/cinemas").contains("country=eg"));
    }

    @Test
    public void notificationsSwitchNeedsThePermissionToTurnPushOn() {
        MainActivity main = launchToMain();
        SwitchCompat notifications = openTab(main, R.id.action_settings, R.id.switchEnableNotifications);
        // Push is on by default after launch.
        assertTrue(notifications.isChecked());

        notifications.performClick();
        assertFalse(Obsalio.isPushEnabled());
        assertFalse(UIUtilities.getSavedNotificationSettings(app()));

        // Android 13 and later: without the permission the switch goes back off.
        notifications.performClick();
        // Without POST_NOTIFICATIONS, the switch can't stay on.
        assertFalse(notifications.isChecked());
        assertFalse(Obsalio.isPushEnabled());

        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications.performClick();
        assertTrue(notifications.isChecked());
        assertTrue(Obsalio.isPushEnabled());
        assertTrue(UIUtilities.getSavedNotificationSettings(app()));
    }

    @Test
    public void locationButtonAsksForTheLocationSettingsAgainAfterTheyWereDeclined() {
        // The permissions are granted but every provider is off, so the app can't get a location
        // and asks for the location settings.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        MainActivity main = launchToMain();
        Intent settings = locationSettingsAsked(main);
        // Cancelling the settings screen, as a user who declined it.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);

        CircularProgressButton button = main.findViewById(R.id.circularButton);
        // Waits for the button to return to idle before tapping it.
        waitUntil(button::isIdle);
        button.performClick();
        // The tap asks for the location settings again.
        locationSettingsAsked(main);
    }

    /** The location settings screen that the main screen has started for its result (100). */
    private static Intent locationSettingsAsked(MainActivity main) {
        // A one-element array lets the lambda hand out the match.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            // Drains the activities started for a result, skipping any with other request codes,
            // such as permission requests.
            while ((asked[0] = shadowOf(main).getNextStartedActivityForResult()) != null) {
                if (asked[0].requestCode == 100) {
                    return true;
                }
            }
            return false;
        });
        // The match must open the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked[0].intent.getAction());
        return asked[0].intent;
    }

    /** Location permission granted and a last known GPS fix in Jeddah. */
    private static void locateInJeddah() {
        // Permission alone is not enough: GPS must also be enabled and hold a last known location.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(21.5);
        location.setLongitude(39.2);
        // Stamped with the current time, so the location is a recent one.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Taps the tab in the bottom navigation and returns the view of the tab once it shows. */
    private static <T extends View> T openTab(MainActivity main, int tab, int viewId) {
        // Selecting the item runs the navigation listener as a tap would.
        main.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(tab);
        return list(main, viewId);
    }

    /**
     * For tabs whose views the test doesn't need.
     */
    private static void openTab(MainActivity main, int tab) {
        main.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(tab);
    }

    private static <T extends View> T list(MainActivity main, int viewId) {
        // The tab's view appears only after its fragment is attached, so the test waits for it.
        waitUntil(() -> main.findViewById(viewId) != null);
        return main.findViewById(viewId);
    }

    /** Taps a row of the filter dialog that the tab opened, then Done. */
    private static void pickInDialog(int row) {
        // Waits until the dialog that the tap opened is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A viewId of 0 taps the row itself.
        clickRow(dialog.findViewById(R.id.recyclerView), row, 0);
        dialog.findViewById(R.id.bt_done).performClick();
        // Done must close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** The newest request of this test on the path, or "". */
    private static String lastRequest(String path) {
        List<String> requests = server.requests();
        // Searches from the newest request backwards, stopping at this test's first request.
        for (int i = requests.size() - 1; i >= earlierRequests; i--) {
            // Requiring "?" after the path keeps "/api/movies" from matching a "/api/movies/rate?"
            // request.
            if (requests.get(i).startsWith(path + "?")) {
                return requests.get(i);
            }
        }
        // Returning "" makes contains() checks fail instead of throwing.
        return "";
    }

    /** The texts of a view of the list's rows, row after row as the list is scrolled through. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // A list with no adapter gives an empty list of texts.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = null;
            // Scrolls and lets frames run, up to ten times at 20 ms each, until the row is bound.
            for (int frame = 0; frame < 10 && holder == null; frame++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                holder = list.findViewHolderForAdapterPosition(i);
            }
            // Rows without the text view, or never bound, are left out, so the result can be
            // shorter than the item count.
            TextView text = holder == null ? null : holder.itemView.findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
