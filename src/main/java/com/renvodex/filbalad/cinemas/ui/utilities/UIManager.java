/*
 * Moves between screens and resets global app state. NavigationHelper builds explicit intents with
 * named extras for each target activity and starts them from the given context. Most helpers then
 * call incrementActionsCounter on UIGlobals, so the interstitial thresholds in showInterstitialAd
 * advance as the user navigates. setUpApp loads locale, saved country, favorites and notification
 * registration into UIGlobals; restartApp runs it and then relaunches the splash screen in a fresh
 * task. Overloads of the movie and cinema detail starters hand off to one full version that fills
 * in the extras.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.activities.YoutubeActivity;
import com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails.CinemaDetailsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails.HmsMapActivity;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.AlbumActivity;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.movieDetails.MovieDetailsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.IntroQuestionsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.SplashActivity;
import com.renvodex.filbalad.cinemas.ui.activities.updateAlert.UpdateAlertActivity;

public class UIManager {

    public static class NavigationHelper {

        static void startSplashActivity(Context mContext) {
            Intent mIntent = new Intent(mContext, SplashActivity.class);
            // NEW_TASK allows starting from a non-activity context such as the Application, and
            // CLEAR_TASK drops the existing back stack so the app starts over at the splash
            // screen.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(mIntent);
        }

        public static void restartApp(Application _application) {
            // Global state is rebuilt before the splash starts, so the new screens read the
            // updated locale, country and favorites.
            setUpApp(_application);

            // Start Splash
            startSplashActivity(_application);
        }

        /**
         * The global state part of restartApp; the application also runs it when it starts.
         */
        public static void setUpApp(Application _application) {
            // set current language
            String language = UIUtilities.getLocale(_application);
            // Any other language, for example "fr", falls back to "ar", so UIGlobals and the app
            // locale always receive one of these two values.
            if(!language.equals("ar") && !language.equals("en")){
                language = "ar";
            }
            UIGlobals.getInstance().setLocale(language);
            Logger.Log_D(language);
            Logger.Log_D(AppProperties.getDeviceDensity());
            UIUtilities.updateAppLocale(_application, language);

            // get saved country info
            CountryObject savedCountryObject = UIUtilities.getSavedCountryObject(_application);
            // A saved country without a code is ignored, which leaves the current country in
            // UIGlobals unchanged.
            if (savedCountryObject != null && !TextUtils.isEmpty(savedCountryObject.getCode())) {
                UIGlobals.getInstance().setCountry(savedCountryObject);
            }

            // sync user's favorites list
            UIGlobals.getInstance().setFavorites(_application);
            // Marking favorites changed makes screens that check isFavoritesListDataChanged reload
            // from the list just read.
            UIGlobals.getInstance().setFavoritesListDataChanged(true);

            // set Obsalio
            if (UIUtilities.getSavedNotificationSettings(_application)) {
                ObsalioManager.getInstance(_application).InitializeObsalio();
            } else {
                ObsalioManager.getInstance(_application).unRegisterObsalio();
            }
        }

        public static void startIntroQuestionerActivity(Context mContext) {
            Intent myIntent = new Intent(mContext, IntroQuestionsActivity.class);
            // Started with no flags and without incrementing the actions counter.
            mContext.startActivity(myIntent);
        }

        public static void startMainActivity(Context mContext) {
            Intent mIntent = new Intent(mContext, MainActivity.class);
            // With NEW_TASK and CLEAR_TASK, MainActivity becomes the root of a new, empty task, so
            // nothing from before stays behind it.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startMainActivity(Context mContext, String whichFragmentWillOpen, String countrySelected, boolean isFromNotification) {
            Intent mIntent = new Intent(mContext, MainActivity.class);
            // Without CLEAR_TASK, an existing MainActivity in the task is reused and the
            // activities above it are closed; the country extra is added only when non-empty.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("whichFragmentWillOpen", whichFragmentWillOpen);
            mIntent.putExtra("isFromNotification", isFromNotification);
            if(!TextUtils.isEmpty(countrySelected))
            mIntent.putExtra("country", countrySelected);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startHmsMapActivity(Context mContext, String cinemaName, String lat, String lng) {
            Intent intent = new Intent(mContext, HmsMapActivity.class);
            intent.putExtra("cinemaName", cinemaName);
            // Coordinates travel as strings under "latitude" and "longitude"; the map screen has
            // to parse them.
            intent.putExtra("latitude", lat);
            intent.putExtra("longitude", lng);
            mContext.startActivity(intent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startGalleryActivity(Context mContext, int picturePosition) {
            Intent mIntent = new Intent(mContext, AlbumActivity.class);
            mIntent.putExtra("pic_pos", picturePosition);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startGalleryActivityForPoster(Context mContext) {
            Intent mIntent = new Intent(mContext, AlbumActivity.class);
            mIntent.putExtra("display_movie_poster", true);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startMovieDetailsActivity(Context mContext, String itemId, String customToolbarTitle, String comingSoon) {
            // With no known last location, CGApplication records that the user has left the home
            // screen. The full overload also increments the counter, so each call through here
            // adds two actions.
            if (CGApplication.getLastLocation() == null) {
                CGApplication.setIsGoOutFromHomeActivity(true);
            }
            startMovieDetailsActivity(mContext, itemId, customToolbarTitle, "", false, comingSoon);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startMovieDetailsActivity(Context mContext, String itemId, String customToolbarTitle, boolean isFromNotification) {
            if (CGApplication.getLastLocation() == null) {
                CGApplication.setIsGoOutFromHomeActivity(true);
            }
            // Passes the literal string "null" as comingSoon, not a null reference, plus an empty
            // country code; this call also adds two actions in total.
            startMovieDetailsActivity(mContext, itemId, customToolbarTitle,"", isFromNotification,"null");
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startMovieDetailsActivity(Context mContext, String itemId, String customToolbarTitle, String countryCode, boolean isFromNotification, String comingSoon) {
            Intent mIntent = new Intent(mContext, MovieDetailsActivity.class);
            mIntent.putExtra("movieID", itemId);
            mIntent.putExtra("customToolbarTitle", customToolbarTitle);
            mIntent.putExtra("isFromNotification", isFromNotification);
            mIntent.putExtra("comingSoon", comingSoon);
            // The "country" extra is left out for a null or empty code, so the detail screen has
            // to handle its absence.
            if(!TextUtils.isEmpty(countryCode))
            mIntent.putExtra("country", countryCode);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startCinemaDetailsActivity(Context mContext, String itemId, String customToolbarTitle) {
            // These shorter overloads do not increment themselves, so each cinema detail opening
            // counts as one action.
            startCinemaDetailsActivity(mContext, itemId, customToolbarTitle,"", false);
        }

        public static void startCinemaDetailsActivity(Context mContext, String itemId, String customToolbarTitle, boolean isFromNotification) {
            startCinemaDetailsActivity(mContext, itemId, customToolbarTitle,"", isFromNotification);
        }

        public static void startCinemaDetailsActivity(Context mContext, String itemId, String customToolbarTitle, String countryCode, boolean isFromNotification) {
            Intent mIntent = new Intent(mContext, CinemaDetailsActivity.class);
            mIntent.putExtra("cinemaID", itemId);
            mIntent.putExtra("customToolbarTitle", customToolbarTitle);
            if(!TextUtils.isEmpty(countryCode))
            mIntent.putExtra("country", countryCode);
            mIntent.putExtra("isFromNotification", isFromNotification);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startYouTubeVideo(Activity mActivity, String videoId) {
            Intent intent = new Intent(mActivity, YoutubeActivity.class);
            intent.putExtra("videoId", videoId);
            mActivity.startActivity(intent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startYouTubeVideoOnWebView(Activity mActivity, String videoId) {
            // Uses VideoPlayerActivity with the "key" extra, which plays the video in a WebView,
            // whereas startYouTubeVideo uses YoutubeActivity and "videoId".
            Intent intent = new Intent(mActivity, VideoPlayerActivity.class);
            intent.putExtra("key", videoId);
            mActivity.startActivity(intent);
            UIGlobals.getInstance().incrementActionsCounter();
        }

        public static void startUpdateMessageActivity(Context mContext, boolean isDismissible, String updateURL, String versionName, String updateMessage) {
            Intent mIntent = new Intent(mContext, UpdateAlertActivity.class);
            // The keys "Dismissible", "url", "VersionName" and "updateMessage" must match what
            // UpdateAlertActivity reads.
            mIntent.putExtra("Dismissible", isDismissible);
            mIntent.putExtra("url",updateURL);
            mIntent.putExtra("VersionName",versionName);
            mIntent.putExtra("updateMessage",updateMessage);
            mContext.startActivity(mIntent);
            UIGlobals.getInstance().incrementActionsCounter();
        }
    }
}
