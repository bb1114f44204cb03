/*
 * Shows the launch screen, loads remote app settings and then decides which screen opens next. If
 * the terms have not been accepted, the terms screen opens first; its result comes back to
 * onActivityResult, which starts the same requests as the accepted path. The app-info response
 * (service "1") goes through sendDataTobeShown, which stores the base URLs and waits out the rest
 * of a 6.5-second window. It then hands the app manager data to handleAppData, which handles the
 * active, update and core-update cases and finally calls startApp. startApp reads the deep link
 * captured in initSplash and opens a movie, cinema or main screen, falling back to goHome.
 * mRequestTime is reset before every app-info request and feeds both the remaining-time sum and
 * the analytics timing.
 */
package com.renvodex.filbalad.cinemas.ui.activities.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NewAppManager;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceActivity;
import com.renvodex.filbalad.cinemas.ui.activities.settings.TermsAndConditionsActivity;
import com.renvodex.filbalad.cinemas.ui.customViews.SplashLoaderView;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.PermissionsUtil;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the request hooks of ServiceActivity for two service ids, "1" and "10"; only "1" gets
 * a URL and result handling here.
 */
public class SplashActivity extends ServiceActivity {

    /**
     * Splash duration in milliseconds.
     */
    private final static int SPLASH_TIME = 6500;
    /**
     * Null when the launch intent has no action, Uri.EMPTY for a non-VIEW action, otherwise the
     * VIEW intent's data; startApp treats null and Uri.EMPTY alike.
     */
    private Uri mDeeplink;
    /**
     * Start mark of the current app-info request, set again before each retry so elapsed time and
     * analytics cover only that attempt.
     */
    private long mRequestTime;

    @BindView(R.id.splash_logo_view)
    SplashLoaderView mSplashLoaderView;
    @BindView(R.id.splash_text)
    ImageView mSplashText;

    //region #LifeCircle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Splash", "Splash");

        initSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the request repeats after each return to the screen until
        // permission is granted.
        if (!PermissionsUtil.getInstance().isPermissionGranted(this)) {
            PermissionsUtil.getInstance().requestPermission(this);
        }
        Log.e("PermissionsUtil", "splash activity onResume");
    }
    //endregion

    private void initSplash() {
        // Both views start hidden and are revealed later, either by the delayed runnable below or
        // directly in onActivityResult.
        mSplashLoaderView.setVisibility(View.INVISIBLE);
        mSplashText.setVisibility(View.INVISIBLE);

        Logger.Log_D("Intent Data: "+ getIntent().getData());

        String action = getIntent().getAction();

        if (action != null) {
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
                mDeeplink = getIntent().getData();
                Logger.Log_D("DeepLink: " + mDeeplink.toString());
            } else {
                mDeeplink = Uri.EMPTY;
            }
        }

        // Both branches finish in the same requests; only the accepted branch delays the reveal of
        // the logo.
        if (UIUtilities.getIsTermsAndConditionsAccepted(this)) {

            mRequestTime = GoogleAnalyticsUtilities.startTimer();

            executeService("1");
            executeService("10");

            // Reveals and animates the logo one second after creation, independent of when the
            // requests answer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSplashLoaderView.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_logo_fade_animation));
                    mSplashText.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_text_animation));
                    mSplashLoaderView.playAnimations();
                    mSplashLoaderView.setVisibility(View.VISIBLE);
                    mSplashText.setVisibility(View.VISIBLE);
                }
            }, 1000);


        } else {
            displayAlertForTerms();
        }
    }

    private void displayAlertForTerms() {
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        intent.putExtra("isFromSplashActivity", true);
        // Request code 1001 is the one onActivityResult checks; OK starts the requests and
        // CANCELED closes the splash.
        startActivityForResult(intent, 1001);
    }

    //region #BackedService
    @Override
    protected String getCompleteUrl(String serviceId) {
        // Service "10" and any other id get an empty URL from this activity.
        if (serviceId.equals("1")) {
            // The system property "cinemaguide.appInfoUrl" points runs and tests at another server.
            return System.getProperty("cinemaguide.appInfoUrl",
                    "https://www.appinfo.example/apps-info/android_appinfo_2017.json");
        }
        return "";
    }

    @Override
    protected String getRequestBody(String serviceId) {
        return "";
    }

    @Override
    protected String getUriParameters(String serviceId) {
        return "";
    }

    @Override
    protected void sendDataTobeShown(Object dataObject, String serviceId) {
        // Only the app-info result is handled; the result of service "10" is ignored here.
        if (serviceId.equals("1")) {
            if (dataObject != null) {
                // Stores the media base URL in three places (globals, saved preferences,
                // application) and switches the API base URL before any later screen issues
                // requests.
                final AppInfo appInfo = (AppInfo) dataObject;
                UIGlobals.getInstance().setAppInfo(appInfo);
                UIGlobals.getInstance().setMediaBaseUrl(appInfo.getMediaBaseUrl());

                UIUtilities.setMediaBaseUrl(this, appInfo.getMediaBaseUrl());
                ((CGApplication) getApplication()).setMediaUrl(appInfo.getMediaBaseUrl());

                ServiceUrls.setBaseUrl(appInfo.getApiBaseUrl());

                handleSponsor(appInfo);

                // Elapsed time is subtracted from the 6500 ms window: a reply after 2000 ms leaves
                // 4500, so routing is posted 4.5 s later; a reply after 7000 ms gives -500, which
                // is under 10, so routing runs at once.
                int remainingSplashTime = SPLASH_TIME - (int) (System.currentTimeMillis() - mRequestTime);
                Logger.Log_D(String.valueOf(remainingSplashTime));

                if (remainingSplashTime < 10) {
                    handleAppData(appInfo.getNew_app_manager());
                } else {
                    new Handler().postDelayed(() -> handleAppData(appInfo.getNew_app_manager()),
                            remainingSplashTime);
                }

                GoogleAnalyticsUtilities.setTracker(this, "Splash",
                        -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
            } else {
                // A null result is treated like a failed request, showing the retry dialog.
                handleException("1", "Error parsing data.");
            }
        }
    }

    private void handleSponsor(AppInfo appInfo) {
        // Any failure while reading the sponsor data, such as a missing sponsor object or version
        // list, is logged and does not stop routing.
        try {
            if (appInfo.getSponsor().getIsActive() == 1) {
                // The sponsor image is shown only when this build's version code is in the enabled
                // list.
                if (appInfo.getSponsorAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(this))) {
                    UIUtilities.setSplashSponsor(this, findViewById(R.id.sponsor_image));
                }
            }
        } catch (Throwable t) {
            Logger.Log_E(t);
        }
    }

    @Override
    protected void handleException(String serviceId, String errorDetails) {
        Logger.Log_D("SplashActivity handleException: " + errorDetails);
        // App-info failures show the retry/exit dialog and record the timing as unsuccessful;
        // other service failures only show a generic message.
        if (serviceId.equals("1")) {
            showSimpleMessage("Please check internet connection");
            GoogleAnalyticsUtilities.setTracker(this, "Splash",
                    -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
        } else {
            showSimpleMessage("Error! Try again later");
        }
    }
    //endregion

    //region #HandleAppData
    private void handleAppData(NewAppManager app_manager) {
        // Three outcomes: an active app with a normal update may show an update screen over the
        // destination, a core update shows only the update screen, and an inactive app shows the
        // server message with retry/exit.
        if (UIUtilities.checkAppIsActive(app_manager)) {
            // APP is active, now check for Update
            if (UIUtilities.checkNeedUpdate(this, app_manager)) {
                int showUpdateEvery = app_manager.getUpdate_message_repeat_per_days();
                SharedPreferences sp = getSharedPreferences("lastTimeUpdateMsgShown", MODE_PRIVATE);
                long lastShownTime = sp.getLong("lastTimeUpdateMsgShown", 1000000L);
                // Time is compared in seconds: with a repeat setting of 3 days the message shows
                // again only when more than 3 × 24 × 3600 = 259200 seconds have passed since the
                // stored time.
                long currentTime = System.currentTimeMillis() / 1000;

                if ((currentTime - lastShownTime) > (showUpdateEvery * 24 * 3600)) {
                    // Need to show update
                    startApp();
                    UIManager.NavigationHelper.startUpdateMessageActivity(this, true, app_manager
                                    .getStore_url(), AppProperties.getAppVersion(this),
                            getString(R.string.update));
                    SharedPreferences.Editor editor = getSharedPreferences("lastTimeUpdateMsgShown", MODE_PRIVATE)
                            .edit();
                    editor.putLong("lastTimeUpdateMsgShown", currentTime).apply();
                } else {
                    startApp();
                }

            } else if (UIUtilities.checkNeedCoreUpdate(this, app_manager)) {
                // Core update, should hide the app before update
                UIManager.NavigationHelper.startUpdateMessageActivity(this, false, app_manager
                                .getStore_url(), AppProperties.getAppVersion(this),
                        getString(R.string.update));
            } else {
                startApp();
            }
        }
        // Should show simple dialog
        else {

            // The message language follows the saved locale; any locale other than "ar" gets the
            // English text.
            if (UIUtilities.getLocale(this).equals("ar")) {
                showSimpleMessage(app_manager.getMsg().getAr());
            } else {
                showSimpleMessage(app_manager.getMsg().getEn());
            }
        }
    }

    /**
     * Used both for request failures and the inactive-app message; the retry button always repeats
     * only the app-info request.
     */
    public void showSimpleMessage(String message) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();

            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(message);

            // Setting retry and exit buttons
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.splash_message_retry),
                    (dialog, which) -> {
                        dialog.dismiss();
                        mRequestTime = GoogleAnalyticsUtilities.startTimer();
                        executeService("1");
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.splash_message_exit),
                    (dialog, which) -> {
                        dialog.dismiss();
                        endSplash();
                    });

            alertDialog.show();
        } catch (Throwable t) {
            Logger.Log_E(t);
        }
    }

    private void startApp() {
        // Without a deep link, or with a non-VIEW launch, the normal start screen opens.
        if (mDeeplink == null || mDeeplink.equals(Uri.EMPTY)) {
            goHome();
        } else {
            String scheme = mDeeplink.getScheme();
            Objects.requireNonNull(scheme);
            if (scheme.equals("CinemaGuide")) {
                // Both query-like pairs may come in either order: a link whose part after the
                // scheme is type=1&id=42 gives group 1 "type", group 2 "1", group 3 "id", group 4
                // "42", so type becomes "1" and id "42" and the movie details screen opens.
                Pattern ptrn = Pattern.compile("CinemaGuide://(\\w*)=(\\d*)&(\\w*)=(\\d*)");
                Matcher mtch = ptrn.matcher(mDeeplink.toString());
                String id =  "0";
                String type =  "0";
                if (mtch.matches() && mtch.groupCount() >= 4) {
                    Logger.Log_D("matcher contains: " + mtch.group(1) + ", " + mtch.group(2) + ", " +
                            mtch.group(3) + ", " + mtch.group(4));
                    if (mtch.group(1).equals("id")) {
                        id = mtch.group(2);
                    } else if (mtch.group(3).equals("id")) {
                        id = mtch.group(4);
                    }
                    if (mtch.group(1).equals("type")) {
                        type = mtch.group(2);
                    } else if (mtch.group(3).equals("type")) {
                        type = mtch.group(4);
                    }
                } else {
                    Logger.Log_D("matcher found " + mDeeplink.toString());
                }

                // A non-numeric type falls back to "0", which reaches the default case and opens
                // the start screen.
                if (!isValidId(type)) {
                    type = "0";
                }

                Logger.Log_D("type= " + type + ", id=" + id);

                if (isValidId(id)) {
                    // Type "1" opens movie details and "2" cinema details; any other valid number
                    // goes home.
                    switch (type) {
                        case "1":
                            UIManager.NavigationHelper.startMovieDetailsActivity(this, id, "", true);
                            break;
                        case "2":
                            UIManager.NavigationHelper.startCinemaDetailsActivity(this, id, "", true);
                            break;
                        default:
                            goHome();
                            break;
                    }
                } else {
                    goHome();
                }
            } else if (mDeeplink.getPathSegments().size() > 2) {
                // A two-character second segment shifts the section and action names one place
                // right and is passed on to the next screen; for /p/xy/movies/details/42 the
                // section is "movies" and the id "42".
                if (mDeeplink.getPathSegments().get(1).length() == 2) {
                    switch (mDeeplink.getPathSegments().get(2)) {
                        case "movies":
                        case "Movies":
                            // Indexes 3 and 4 may not exist in a short link; the
                            // IndexOutOfBoundsException then opens the normal start screen.
                            try {
                                if (mDeeplink.getPathSegments().get(3).equalsIgnoreCase("details")) {
                                    String id = mDeeplink.getPathSegments().get(4);
                                    if (isValidId(id)) {
                                        UIManager.NavigationHelper.startMovieDetailsActivity(this, id, "",
                                                mDeeplink.getPathSegments().get(1), true, "null");
                                    }
                                } else if (mDeeplink.getPathSegments().get(3).equalsIgnoreCase("index")) {
                                    // An index link without a query opens the now-playing tab, and
                                    // one with any query opens coming soon.
                                    if (mDeeplink.getEncodedQuery() == null) {
                                        UIManager.NavigationHelper.startMainActivity(this, "NowPlaying",
                                                mDeeplink.getPathSegments().get(1), true);
                                    } else {
                                        // TODO: confirm if all movies or coming soon
                                        UIManager.NavigationHelper.startMainActivity(this, "ComingSoon",
                                                mDeeplink.getPathSegments().get(1), true);
                                    }
                                }

                            } catch (Exception e) {
                                // malformed deep link: the normal start screen opens
                                goHome();
                            }
                            break;
                        case "cinemas":
                        case "Cinemas":
                            try {
                                if (mDeeplink.getPathSegments().get(3).equalsIgnoreCase("details")) {
                                    String id = mDeeplink.getPathSegments().get(4);
                                    if (isValidId(id)) {
                                        UIManager.NavigationHelper.startCinemaDetailsActivity(this, id, "",
                                                mDeeplink.getPathSegments().get(1), true);
                                    }
                                } else if (mDeeplink.getPathSegments().get(3).equalsIgnoreCase("index")) {
                                    UIManager.NavigationHelper.startMainActivity(this, "Cinemas",
                                            mDeeplink.getPathSegments().get(1), true);
                                }
                            } catch (Exception e) {
                                // malformed deep link: the normal start screen opens
                                goHome();
                            }

                            break;
                        default:
                            goHome();
                            break;
                    }
                } else {
                    // Without the two-character segment the names sit one place left:
                    // /p/movies/details/42 gives section "movies" and id "42", and the next screen
                    // gets an empty string for that argument.
                    switch (mDeeplink.getPathSegments().get(1)) {
                        case "movies":
                        case "Movies":
                            if (mDeeplink.getPathSegments().get(2).equalsIgnoreCase("details")) {
                                String id = mDeeplink.getPathSegments().get(3);
                                if (isValidId(id)) {
                                    UIManager.NavigationHelper.startMovieDetailsActivity(this, id, "", true);
                                }
                            } else if (mDeeplink.getPathSegments().get(2).equalsIgnoreCase("index")) {
                                if (mDeeplink.getEncodedQuery() == null) {
                                    UIManager.NavigationHelper.startMainActivity(this, "NowPlaying",
                                            "", true);
                                } else {
                                    // TODO: confirm if all movies or coming soon
                                    UIManager.NavigationHelper.startMainActivity(this, "ComingSoon",
                                            "", true);
                                }
                            }
                            break;
                        case "cinemas":
                        case "Cinemas":
                            if (mDeeplink.getPathSegments().get(2).equalsIgnoreCase("details")) {
                                String id = mDeeplink.getPathSegments().get(3);
                                if (isValidId(id)) {
                                    UIManager.NavigationHelper.startCinemaDetailsActivity(this, id, "", true);
                                }
                            } else if (mDeeplink.getPathSegments().get(2).equalsIgnoreCase("index")) {
                                UIManager.NavigationHelper.startMainActivity(this, "Cinemas",
                                        "", true);
                            }
                            break;
                        default:
                            goHome();
                            break;
                    }
                }
            } else {
                goHome();
            }
        }
    }

    /**
     * True only for a non-empty string that parses as an int, so "42" passes while "4a" or
     * "99999999999" (beyond int range) fail.
     */
    private boolean isValidId(String id) {
        return !(TextUtils.isEmpty(id) || !isNumeric(id));
    }

    /**
     * Integer.parseInt accepts a leading sign, so "-5" counts as numeric.
     */
    public boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    private void goHome() {
        // With no saved country the intro questions open instead of the main home tab.
        if (TextUtils.isEmpty(UIUtilities.getSavedCountry(getApplicationContext()))) {
            UIManager.NavigationHelper.startIntroQuestionerActivity(this);
        } else {
            UIManager.NavigationHelper.startMainActivity(this, "Home", "", false);
        }
    }
    //endregion

    private void endSplash() {
        // close the activity if it is not already finishing
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The splash is finished as soon as it is no longer visible, so returning from the next
        // screen does not show it again.
        endSplash();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {

                // On acceptance the views are revealed at once, without the one-second delay used
                // in initSplash, and the same two requests start with a fresh timer.
                mSplashLoaderView.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_logo_fade_animation));
                mSplashText.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_text_animation));
                mSplashLoaderView.playAnimations();
                mSplashLoaderView.setVisibility(View.VISIBLE);
                mSplashText.setVisibility(View.VISIBLE);

                mRequestTime = GoogleAnalyticsUtilities.startTimer();
                executeService("1");
                executeService("10");
            }
            // Declining the terms closes the splash, so the app does not continue without
            // acceptance.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Returns the location settings shared through the application class.
        return CGApplication.mLocationConfiguration;
    }

    /**
     * Location updates and failures are received but ignored on this screen.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationFailed(int type) {

    }
}
