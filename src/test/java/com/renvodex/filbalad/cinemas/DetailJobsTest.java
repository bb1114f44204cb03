package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.model.Marker;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.engine.utils.AuthenticationUtils;
import com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails.CinemaDetailsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails.HmsMapActivity;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.AlbumActivity;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.ScrollGalleryView;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.movieDetails.MovieDetailsActivity;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie and cinema details, rating, favourites, map, album and trailers, each opened from the
 * row that opens it, against the stub server. The user is in Saudi Arabia ("sa"), in English.
 */
public class DetailJobsTest extends JobTestSupport {

    /** The first Now Playing row on Home: the newest movie playing in sa, Orbit Nine (104). */
    private static MovieDetailsActivity openMovie(MainActivity main) {
        clickRow(main.findViewById(R.id.now_playing_home_list), 0, 0);
        MovieDetailsActivity details = follow(MovieDetailsActivity.class);
        // Returns only once the content container is visible, so callers read the texts after the
        // screen has filled them.
        waitUntil(() -> details.findViewById(R.id.movie_details_content).getVisibility() == View.VISIBLE);
        return details;
    }

    /** A row of the Cinemas tab, A-Z: 0 Granada Mall Cinema (6), 1 Red Sea Screens, 2 Riyadh Park. */
    private static CinemaDetailsActivity openCinema(MainActivity main, int row) {
        main.findViewById(R.id.action_cinemas).performClick();
        // The Cinemas tab's list exists only after the tab is switched, so the wait is for the
        // list to appear before its row is clicked.
        waitUntil(() -> main.findViewById(R.id.cinemas_list) != null);
        clickRow(main.findViewById(R.id.cinemas_list), row, 0);
        CinemaDetailsActivity details = follow(CinemaDetailsActivity.class);
        waitUntil(() -> details.findViewById(R.id.cinema_details_content).getVisibility() == View.VISIBLE);
        return details;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * screen has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth first and collects only visible TextViews. A hidden ViewGroup is still
     * searched, so only the visibility of the TextView itself counts.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static List<String> rowTexts(RecyclerView list, int position) {
        // A RecyclerView creates a row's holder only after layout, so the test waits for the
        // holder at that position before reading it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void movieRowOpensItsDetailsAndTheCinemasShowingIt() {
        MovieDetailsActivity details = openMovie(launchToMain());
        assertEquals("Orbit Nine", text(details, R.id.title_text));
        assertEquals("Sci-Fi / Action", text(details, R.id.genre_text));
        // The five header fields are joined with single spaces, so an empty field would show up as
        // a double space in the string.
        assertEquals("8.1 90% 140 min 2024-12-18 PG-13", String.join(" ", text(details, R.id.imdb_text), text(details, R.id.rotten_text),
                text(details, R.id.duration_text), text(details, R.id.date_text), text(details, R.id.pg_text)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.movie_3d_ic).getVisibility());
        assertEquals("Language: English", text(details, R.id.lang_text));
        assertEquals("Subtitles: Arabic", text(details, R.id.sub_text));
        assertEquals("James Porter", text(details, R.id.movie_director_text));
        assertEquals("Elena Ward, Sam Ito, Rania Fouad", text(details, R.id.movie_cast_text));
        assertEquals("The crew of a failing station has nine orbits to get home.", text(details, R.id.movie_story_text));
        assertEquals(View.VISIBLE, details.findViewById(R.id.movie_links_container).getVisibility());

        RecyclerView cinemas = details.findViewById(R.id.movie_cinemas_list);
        // The movie plays in two cinemas. Row 1 is Granada Mall, whose row shows the price and the
        // showtimes together in one text.
        assertEquals(2, cinemas.getAdapter().getItemCount());
        List<String> row = rowTexts(cinemas, 1);
        assertTrue(row.toString(), row.contains("Granada Mall Cinema"));
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.contains("70") && t.contains("13:00 | 16:15 | 19:30 | 22:45")));
        clickRow(cinemas, 1, 0);
        CinemaDetailsActivity cinema = follow(CinemaDetailsActivity.class);
        // The cinema screen fills in its name after its own load, so the test waits for the name
        // instead of reading it at once.
        waitUntil(() -> "Granada Mall Cinema".equals(text(cinema, R.id.cinema_name)));
    }

    /** The rating POSTs so far: the POST carries the movie in its body, the GET in its query. */
    private static long ratingsSent() {
        // Counts every such request made so far, so a caller compares it with a count taken before
        // the action.
        return server.requests().stream().filter(r -> r.startsWith("/api/movies/rate?locale=")).count();
    }

    /** Waits for the screen's own requests to be sent, then lets the device clock drift. */
    private static void staleClockAfter(String lastRequest) {
        // Waiting first lets the screen's own first requests go through; only requests sent after
        // the drift are refused.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith(lastRequest)));
        // From here on, requests are signed with a time the stub refuses, until a refused request
        // fetches the server time again.
        AuthenticationUtils.setServerTime("1000000000");
    }

    @Test
    public void ratingIsSentOnceAndTheServersRateShowsWhenTheMovieIsOpenedAgain() {
        MainActivity main = launchToMain();
        MovieDetailsActivity details = openMovie(main);
        // The rate text is a bare integer here; for a movie with no rate it is empty, as the next
        // test shows.
        int before = Integer.parseInt(text(details, R.id.rate_text));
        long sentBefore = ratingsSent();
        details.findViewById(R.id.rate_container).performClick();
        // The count rises by one as soon as the tap is made, with no wait, and a thank-you toast
        // appears.
        assertEquals(String.valueOf(before + 1), text(details, R.id.rate_text));
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(details.getString(R.string.thank_you_message)));

        details.onBackPressed();
        // Reopening loads the rate again, so seeing before + 1 here shows the server has kept the
        // rating, not just the old screen.
        MovieDetailsActivity again = openMovie(main);
        waitUntil(() -> String.valueOf(before + 1).equals(text(again, R.id.rate_text)));
        // A second tap on the same movie shows an error dialog, leaves the count unchanged and
        // sends no second POST.
        again.findViewById(R.id.rate_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(again.getString(R.string.rate_error_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(String.valueOf(before + 1), text(again, R.id.rate_text));
        assertEquals(sentBefore + 1, ratingsSent());
        // With the launch, the two openings reach the stub data's count of actions (3, then 5)
        // once, whatever the count was: that opening asks for an interstitial and the count
        // starts over.
        assertEquals(1, logged("AdRequest"));
        assertEquals(1, logged("actionsCounter:0, showInterstitialAd:true"));
    }

    /** The app's log lines that hold this text. */
    private static long logged(String text) {
        // Counts the lines logged under Logger's tag during this test, at any level.
        return ShadowLog.getLogsForTag("cinemaGuide").stream().filter(line -> line.msg.contains(text)).count();
    }

    @Test
    public void movieNotRatedYetShowsTheRestOfItsHeader() {
        // server.item returns the JSON the stub actually serves, so removing "rate" changes what
        // the app receives; finally puts it back for later tests.
        JsonObject movie = server.item("movies", 104);
        JsonElement rate = movie.remove("rate");
        try {
            returningUser("en", "sa");
            launch(new Intent(Intent.ACTION_VIEW, Uri.parse("CinemaGuide://id=104&type=1")));
            MovieDetailsActivity details = follow(MovieDetailsActivity.class);
            waitUntil(() -> details.findViewById(R.id.movie_details_content).getVisibility() == View.VISIBLE);
            assertEquals("", text(details, R.id.rate_text));
            // With no rate, the rate text is empty, but the next two header fields and the
            // duration still fill in.
            assertEquals("8.1 90% 140 min", String.join(" ", text(details, R.id.imdb_text), text(details, R.id.rotten_text),
                    text(details, R.id.duration_text)));
        } finally {
            movie.add("rate", rate);
        }
    }

    @Test
    public void movieDetailsOfferARetryWhenLoadingFails() {
        MainActivity main = launchToMain();
        // Home's last request must be out before the clock drifts, so the details request is the
        // first one refused.
        staleClockAfter("/api/movies/filters");
        clickRow(main.findViewById(R.id.now_playing_home_list), 0, 0);
        MovieDetailsActivity movie = follow(MovieDetailsActivity.class);
        View retry = movie.findViewById(R.id.refresh_container);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // The refused request has asked for the server time again; the retry is signed with it.
        waitUntil(() -> AuthenticationUtils.getAuthenticationValue("GET", "", "").startsWith("CG1 t=" + System.currentTimeMillis() / 1000));
        retry.performClick();
        waitUntil(() -> movie.findViewById(R.id.movie_details_content).getVisibility() == View.VISIBLE);
        assertEquals("Orbit Nine", text(movie, R.id.title_text));
    }

    @Test
    public void backFromDetailsOpenedByALinkGoesToTheMainScreen() {
        returningUser("en", "sa");
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("CinemaGuide://id=104&type=1")));
        // Details opened by a link have no screen beneath them, so back starts MainActivity, and
        // follow checks that it did.
        follow(MovieDetailsActivity.class).onBackPressed();
        follow(MainActivity.class);

        // type=2 opens a cinema by id, where type=1 opened a movie; back from either leads to
        // MainActivity.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("CinemaGuide://id=6&type=2")));
        follow(CinemaDetailsActivity.class).onBackPressed();
        follow(MainActivity.class);
    }

    @Test
    public void cinemaLinkBeforeAnyCountryIsChosenShowsItsMoviesWithPrices() {
        // A first run: the terms are accepted, and the link skips the intro questions.
        UIGlobals.getInstance().setCountry(new CountryObject());
        UIUtilities.setIsTermsAndConditionsAccepted(app(), true);
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("CinemaGuide://id=6&type=2")));
        RecyclerView movies = follow(CinemaDetailsActivity.class).findViewById(R.id.cinema_movies_list);
        // Arabic until a language is chosen; a price with no country chosen is in pounds.
        List<String> row = rowTexts(movies, 0);
        // The match needs both Arabic-Indic digits and the pound sign, so a Latin "70" or another
        // currency would fail.
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.contains("٧٠ ج.م")));
    }

    @Test
    public void cinemaRowOpensItsMoviesWithPricesAndTimesAndItsPhones() {
        // Its phones, with a blank slot after the numbers.
        JsonArray served = server.item("cinemas", 6).getAsJsonArray("phones");
        // The blank phone is added before the screen opens and removed right after the screen has
        // its copy; index 2 is the added one, after the two served numbers.
        served.add("");
        CinemaDetailsActivity cinema = openCinema(launchToMain(), 0);
        served.remove(2);
        assertEquals("Granada Mall Cinema", text(cinema, R.id.cinema_name));
        RecyclerView movies = cinema.findViewById(R.id.cinema_movies_list);
        assertEquals(2, movies.getAdapter().getItemCount());
        List<String> row = rowTexts(movies, 0);
        assertTrue(row.toString(), row.contains("The Last Harbor"));
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.contains("70") && t.contains("18:00 | 22:00")));

        cinema.findViewById(R.id.call_button).performClick();
        View phones = cinema.findViewById(R.id.phone_list_container);
        assertEquals(View.VISIBLE, phones.getVisibility());
        ListView phoneList = cinema.findViewById(R.id.phone_list);
        // Three slots: the two numbers plus the blank one.
        assertEquals(3, phoneList.getAdapter().getCount());
        // Slot 1, the second number, is built fresh and its text view clicked, which starts a dial
        // intent and hides the phone list.
        phoneList.getAdapter().getView(1, null, phoneList).findViewById(R.id.text_view).performClick();
        Intent dial = shadowOf(cinema).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0119876544", dial.getDataString());
        assertEquals(View.GONE, phones.getVisibility());
        // The blank slot's hidden row, handed on to a number as the list scrolls, shows again.
        View blank = phoneList.getAdapter().getView(2, null, phoneList);
        assertEquals(View.GONE, blank.getVisibility());
        // The hidden blank row is passed in as convertView for slot 1, so this checks that the
        // adapter makes a reused row visible again.
        assertEquals(View.VISIBLE, phoneList.getAdapter().getView(1, blank, phoneList).getVisibility());

        clickRow(movies, 1, 0);
        // Row 1 of the cinema's movies is movie 104, which the details screen receives as the
        // string extra movieID.
        assertEquals("104", follow(MovieDetailsActivity.class).getIntent().getStringExtra("movieID"));
    }

    @Test
    public void favouriteTickedOnACinemaShowsInFavouritesUntilRemoved() {
        MainActivity main = launchToMain();
        CinemaDetailsActivity cinema = openCinema(main, 1);
        // Row 1 in A-Z order is Red Sea Screens; ticking its checkbox makes it a favourite before
        // back returns to Home.
        cinema.findViewById(R.id.favorite_checkbox).performClick();
        cinema.onBackPressed();

        main.findViewById(R.id.action_favorite).performClick();
        // The Favourites list exists only after the tab is switched and fills only after its own
        // load, hence the two waits.
        waitUntil(() -> main.findViewById(R.id.favorite_cinemas_home_list) != null);
        RecyclerView favourites = main.findViewById(R.id.favorite_cinemas_home_list);
        waitUntil(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(favourites, 0).contains("Red Sea Screens"));

        // Clicking the trash button inside row 0 asks for confirmation before anything is removed.
        clickRow(favourites, 0, R.id.favorite_cinema_trash_button);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove from your favorite cinemas: Red Sea Screens", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View empty = ((View) favourites.getParent()).findViewById(R.id.empty_data_container);
        // Once the last favourite is gone, the list hides and the empty view beside it shows.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE && favourites.getVisibility() == View.GONE);
        // Reopening the cinema shows its checkbox unticked, so the removal reached the stored
        // favourites as well.
        assertFalse(((CheckBox) openCinema(main, 1).findViewById(R.id.favorite_checkbox)).isChecked());
    }

    @Test
    public void mapButtonShowsTheCinemaMarker() {
        CinemaDetailsActivity cinema = openCinema(launchToMain(), 0);
        cinema.findViewById(R.id.map_button).performClick();
        HmsMapActivity mapScreen = follow(HmsMapActivity.class);
        // A one-slot array lets the callback pass the map out, since a lambda cannot assign a
        // local variable.
        HuaweiMap[] map = new HuaweiMap[1];
        ((MapView) mapScreen.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Markers are added after the map is ready, so the wait covers both the map and its
        // marker.
        waitUntil(() -> map[0] != null && !map[0].getMarkers().isEmpty());

        assertEquals(1, map[0].getMarkers().size());
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Granada Mall Cinema", marker.getTitle());
        assertEquals(24.7817, marker.getPosition().latitude, 1e-9);
        assertEquals(46.73, marker.getPosition().longitude, 1e-9);
        // The camera target equals the marker position, so the map is centred on the cinema.
        assertEquals(marker.getPosition().latitude, map[0].getCameraTarget().latitude, 1e-9);
        assertEquals(marker.getPosition().longitude, map[0].getCameraTarget().longitude, 1e-9);
    }

    @Test
    public void galleryImageOpensTheAlbumThereAndTheShownImageDownloads() {
        MovieDetailsActivity details = openMovie(launchToMain());
        // Tapping gallery item 1 opens the album at page 1, not at the first image.
        clickRow(details.findViewById(R.id.movie_gallery), 1, 0);
        AlbumActivity album = follow(AlbumActivity.class);
        ScrollGalleryView gallery = album.findViewById(R.id.scroll_gallery_view);
        assertEquals(1, gallery.getViewPager().getCurrentItem());
        assertTrue(texts(gallery).contains("Orbit Nine: behind the scenes"));

        // Thumbnail 2 moves the pager to the third image, whose caption replaces the earlier one.
        gallery.getThumbnailsContainer().getChildAt(2).performClick();
        assertTrue(texts(gallery).contains("Orbit Nine: premiere"));

        // The download takes the image being shown, here the third, in its large version.
        shadowOf(album).clickMenuItem(R.id.action_download);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertTrue(shadowOf(downloads.getRequest(0)).getUri().toString().endsWith("/media/movies/104/gallery3_large.png"));

        // Opened again in a new process, where the movie is no longer held: the album closes.
        UIGlobals.getInstance().setMovieDetails(null);
        // isFinishing right after setup shows the album closed itself while being created.
        assertTrue(Robolectric.buildActivity(AlbumActivity.class, album.getIntent()).setup().get().isFinishing());
    }

    @Test
    public void posterOpensTheAlbumWithThePosterAlone() {
        MovieDetailsActivity details = openMovie(launchToMain());
        details.findViewById(R.id.cover_image).performClick();
        AlbumActivity album = follow(AlbumActivity.class);
        ScrollGalleryView gallery = album.findViewById(R.id.scroll_gallery_view);
        // The poster opens alone as a one-page album, and its download is the large poster.
        assertEquals(1, gallery.getPagerAdapter().getCount());
        shadowOf(album).clickMenuItem(R.id.action_download);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        assertTrue(shadowOf(downloads.getRequest(0)).getUri().toString().endsWith("/media/movies/104/poster_large.png"));
    }

    @Test
    public void trailerPlaysItsYoutubeVideo() {
        MovieDetailsActivity details = openMovie(launchToMain());
        clickRow(details.findViewById(R.id.movie_trailers), 1, 0);
        VideoPlayerActivity player = follow(VideoPlayerActivity.class);
        WebView web = player.findViewById(R.id.main_video);
        // The second trailer plays by loading its YouTube watch page into the WebView.
        assertEquals("https://www.youtube.com/watch?v=zX2cV6bN9mQ", shadowOf(web).getLastLoadedUrl());
    }
}
