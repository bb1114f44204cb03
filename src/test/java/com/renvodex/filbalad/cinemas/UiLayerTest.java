/*
 * Drives the main screen under Robolectric and checks what the movie and cinema lists show after
 * filter dialogs, Done and Cancel, and the list-ad settings the test server serves. Each test
 * edits server.appInfo through listAds before launchToMain, then switches tabs with openTab and
 * reads rows back with assertShows. The helpers share one path: open taps a filter button and
 * takes the latest dialog, tap clicks its rows, and checked or shown scroll through a RecyclerView
 * via each so that every row is bound before it is read. Server state is shared between tests, so
 * the before and after hooks reset the ad settings.
 */
package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * The filter dialogs and their selection adapters as the Movies and Cinemas tabs open them, and
 * the rows of the movie and cinema lists with the list ads on and off.
 */
public class UiLayerTest extends JobTestSupport {

    /**
     * Order matters because assertShows compares lists row by row; this is the order the movies
     * tab lists them with no filter and no ads.
     */
    private static final String[] NOW_PLAYING = {"Orbit Nine", "Laugh Lines", "The Last Harbor", "Night Shift", "Desert Star", "Paper Kingdom"};
    private static final String[] CINEMAS = {"Granada Mall Cinema", "Red Sea Screens", "Riyadh Park Cinema"};

    /** Each test starts without list ads. */
    @Before
    public void noListAds() {
        listAds(60, 2);
    }

    @After
    public void listAdsAsServed() {
        // Puts back version 61 with a repeat count of 5, because server is static and its appInfo
        // outlives this test.
        listAds(61, 5);
    }

    @Test
    public void movieFiltersApplyOnDoneAndCancelKeepsTheOldChoice() {
        MainActivity main = launchToMain();
        RecyclerView movies = openTab(main, R.id.action_movies, R.id.movies_list);
        // Waits for the full unfiltered list first, so the filter results below start from all six
        // titles.
        assertShows(movies, NOW_PLAYING);

        // Row 1 of the language dialog is English, as the check further down shows, and four of
        // the six movies pass it.
        choose(main, R.id.filter_lang_button, true, 1);
        assertShows(movies, "Orbit Nine", "The Last Harbor", "Night Shift", "Paper Kingdom");
        // Row 4 of the rating dialog is PG-13; filters stack, so only two of the remaining four
        // pass.
        choose(main, R.id.filter_pg_button, true, 4);
        assertShows(movies, "Orbit Nine", "The Last Harbor");
        // Row 3 of the genre dialog leaves a single movie on top of the two earlier filters.
        choose(main, R.id.filter_genre_button, true, 3);
        assertShows(movies, "The Last Harbor");
        assertEquals("English", selectedText(main, R.id.filter_lang_button));
        assertEquals("PG-13", selectedText(main, R.id.filter_pg_button));

        // Sci-Fi, then Cancel: the list and the choice stay with Drama.
        Dialog cancelled = choose(main, R.id.filter_genre_button, false, 5);
        assertFalse(cancelled.isShowing());
        assertShows(movies, "The Last Harbor");
        Dialog reopened = open(main, R.id.filter_genre_button);
        // Seven genre rows with only row 3 checked: the dialog rebuilds its checks from the saved
        // choice, not from the cancelled tap.
        assertEquals(Arrays.asList(false, false, false, true, false, false, false), checked(reopened));
        reopened.findViewById(R.id.bt_cancel).performClick();

        // A second tap before the first dialog is gone: one Cancel closes them both.
        Dialog first = open(main, R.id.sorting_button);
        // open returns the latest dialog, so this call gets the dialog from the second tap while
        // first still holds the one from the first tap.
        open(main, R.id.sorting_button).findViewById(R.id.bt_cancel).performClick();
        assertFalse(first.isShowing());
    }

    @Test
    public void genreAllChecksEveryRowAndIsSavedAsNoGenre() {
        MainActivity main = launchToMain();
        RecyclerView movies = openTab(main, R.id.action_movies, R.id.movies_list);
        assertShows(movies, NOW_PLAYING);

        Dialog dialog = open(main, R.id.filter_genre_button);
        tap(dialog, 0);
        // Row 0 is All, and one tap on it checks all seven rows, itself included.
        assertEquals(Collections.nCopies(7, true), checked(dialog));
        dialog.findViewById(R.id.bt_done).performClick();
        // All is stored as an empty genre list rather than as every genre, and the list treats
        // empty as no filter.
        assertEquals(0, UIGlobals.getInstance().getGenres().size());

        // "All", then every genre off again: nothing is checked, so nothing filters.
        dialog = open(main, R.id.filter_genre_button);
        tap(dialog, 0, 1, 2, 3, 4, 5, 6);
        assertEquals(Collections.nCopies(7, false), checked(dialog));
        dialog.findViewById(R.id.bt_done).performClick();
        assertEquals(0, UIGlobals.getInstance().getGenres().size());
        assertShows(movies, NOW_PLAYING);
    }

    @Test
    public void priceRangeShowsTheStoredChoiceAndAllClearsIt() {
        // Set before launch, so the cinemas tab starts with a price filter of 45, under which only
        // one cinema passes.
        UIGlobals.getInstance().setPriceRangeFilter(45f);
        MainActivity main = launchToMain();
        RecyclerView cinemas = openTab(main, R.id.action_cinemas, R.id.cinemas_list);
        assertShows(cinemas, "Red Sea Screens");

        // The stored 45 is checked; 55 and Cancel keep it.
        List<Boolean> stored = Arrays.asList(false, true, false, false);
        Dialog dialog = open(main, R.id.filter_price_range_button);
        // Row 0 is All, row 1 is 45 and row 2 is 55, so the stored value decides which row starts
        // checked.
        assertEquals(stored, checked(dialog));
        tap(dialog, 2);
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertShows(cinemas, "Red Sea Screens");
        dialog = open(main, R.id.filter_price_range_button);
        assertEquals(stored, checked(dialog));
        tap(dialog, 0);
        dialog.findViewById(R.id.bt_done).performClick();
        assertShows(cinemas, CINEMAS);
        // Choosing All stores 0 as the price filter, and 0 lets every cinema through.
        assertEquals(0f, UIGlobals.getInstance().getPriceRangeFilter(), 0f);
    }

    @Test
    public void listAdsGoBetweenTheRowsForThisVersion() {
        listAds(61, 2);
        MainActivity main = launchToMain();
        // With a repeat count of 2, the movies list gets an ad after every second title, and none
        // after the last; the cinema list, as expected here, gets one after each cinema but the
        // last.
        assertShows(openTab(main, R.id.action_movies, R.id.movies_list),
                "Orbit Nine", "Laugh Lines", "AD", "The Last Harbor", "Night Shift", "AD", "Desert Star", "Paper Kingdom");
        assertShows(openTab(main, R.id.action_cinemas, R.id.cinemas_list),
                "Granada Mall Cinema", "AD", "Red Sea Screens", "AD", "Riyadh Park Cinema");
    }

    @Test
    public void withoutListAdsEveryRowShows() {
        listAds(60, 2);
        MainActivity main = launchToMain();
        assertShows(openTab(main, R.id.action_movies, R.id.movies_list), NOW_PLAYING);
        assertShows(openTab(main, R.id.action_cinemas, R.id.cinemas_list), CINEMAS);

        // This version listed, but no repeat count.
        listAds(61, 2);
        // Version 61 is listed but the count is gone, and no ad rows appear, so both keys are
        // needed for list ads.
        server.appInfo().remove("mpuListingRepeatCount");
        main = launchToMain();
        assertShows(openTab(main, R.id.action_movies, R.id.movies_list), NOW_PLAYING);
    }

    // ---- helpers

    private static void listAds(int version, int repeatCount) {
        // JsonObject.add and addProperty replace an existing key, so each call overwrites what the
        // hooks or an earlier test set.
        JsonArray versions = new JsonArray();
        versions.add(version);
        server.appInfo().add("mpuAdsEnabledPerVersion", versions);
        server.appInfo().addProperty("mpuListingRepeatCount", repeatCount);
    }

    private static RecyclerView openTab(MainActivity main, int tab, int listId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        // The tab's list view exists only after the selection has been handled, so it is polled
        // for rather than read at once.
        waitUntil(() -> main.findViewById(listId) != null);
        return main.findViewById(listId);
    }

    /** Taps the filter button once the filters have come, and returns the dialog it shows. */
    private static Dialog open(MainActivity main, int buttonId) {
        waitUntil(() -> main.findViewById(buttonId).isEnabled());
        main.findViewById(buttonId).performClick();
        // getLatestDialog returns the most recently shown dialog; the isShowing check confirms the
        // click really opened a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tap(Dialog dialog, int... rows) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        for (int row : rows) {
            // Scrolling first makes the adapter bind the row, so clickRow finds a view for
            // positions beyond the first screen.
            list.scrollToPosition(row);
            clickRow(list, row, 0);
        }
    }

    private static Dialog choose(MainActivity main, int buttonId, boolean done, int... rows) {
        Dialog dialog = open(main, buttonId);
        tap(dialog, rows);
        // The dialog is returned even after it closes, so a caller can check isShowing on it.
        dialog.findViewById(done ? R.id.bt_done : R.id.bt_cancel).performClick();
        return dialog;
    }

    private static List<Boolean> checked(Dialog dialog) {
        // Each row's itemView is itself the check box; a position with no bound holder comes back
        // as null.
        return each(dialog.findViewById(R.id.recyclerView), row -> ((CompoundButton) row).isChecked());
    }

    private static String selectedText(MainActivity main, int buttonId) {
        // The chosen value's label sits in the button's custom_bean_selected_title view, which
        // lets the test read a choice without reopening the dialog.
        return ((TextView) main.findViewById(buttonId).findViewById(R.id.custom_bean_selected_title)).getText().toString();
    }

    /**
     * The rows the user sees, as they scroll: the title of each movie or cinema, "AD" where a row
     * holds an ad and "..." for the loading row; empty rows are passed over.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Rows that rowText cannot name, and rows that were never bound, are dropped here.
        for (String row : each(list, UiLayerTest::rowText)) {
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String rowText(View row) {
        TextView title = row.findViewById(R.id.title_text);
        // Movie rows use title_text and cinema rows use cinema_title; whichever is found first
        // wins.
        title = title != null ? title : row.findViewById(R.id.cinema_title);
        ViewGroup ad = row.findViewById(R.id.ad_home);
        if (title != null) {
            return title.getText().toString();
        }
        if (ad != null) {
            // An ad slot with no child view yet counts as empty and is skipped, so only filled ads
            // show as AD.
            return ad.getChildCount() > 0 ? "AD" : null;
        }
        // A row with none of these views yields null, and shown drops it.
        return row.findViewById(R.id.loader) != null ? "..." : null;
    }

    private static void assertShows(RecyclerView list, String... rows) {
        List<String> expected = Arrays.asList(rows);
        try {
            // Rows bind and filters apply asynchronously, so the comparison is repeated until it
            // holds.
            waitUntil(() -> list.getAdapter() != null && shown(list).equals(expected));
        } catch (AssertionError e) {
            // If waiting gives up with an AssertionError, the rows are read once more so that the
            // failure reports both the expected and the actual lists.
            assertEquals(expected, shown(list));
        }
    }

    private static <T> List<T> each(RecyclerView list, Function<View, T> read) {
        List<T> values = new ArrayList<>();
        // The adapter and its count are read on each pass, so a null adapter gives an empty list
        // and a count that changes while scrolling is followed.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper for 20 ms lets the scroll lay out and bind the row before its
            // holder is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position still without a holder is recorded as null, so the result keeps one entry
            // per adapter item.
            values.add(holder == null ? null : read.apply(holder.itemView));
        }
        return values;
    }
}
