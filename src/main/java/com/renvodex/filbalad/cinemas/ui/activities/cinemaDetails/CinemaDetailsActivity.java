/*
 * Drives one request for one cinema through the service base class. onCreate reads the extras,
 * sets up the views, shows the sponsor from cached app info and calls requestCinemaDetails, which
 * shows the loader and starts a timer before executeService("6"). The overrides give that
 * service's URL with no parameters or body, then receive either the parsed Cinema, which
 * showCinema renders, or an error, which shows a refresh view that retries. Both outcomes hide the
 * loader and report the elapsed time to analytics with a success flag.
 */
package com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.Sponsor;
import com.renvodex.filbalad.cinemas.engine.utils.Favorites;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.MovieListAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.PhoneListBaseAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;
import com.renvodex.filbalad.cinemas.ui.customViews.MovieListItem;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

/**
 * Shows one cinema from service "6": its info, its movies with their prices and times, its
 * phones, the map and the favourite toggle. Expects the "cinemaID" extra; a "country" extra
 * replaces the saved country.
 */
public class CinemaDetailsActivity extends ServiceActivity {

    private TextView mCustomToolbarTitle;
    private View mContentView;
    private LoaderView mLoaderView;
    private View mRefreshView;
    private View mPhoneListContainer;

    /**
     * Put into the request path as is.
     */
    private String mCinemaId;
    /**
     * Null or empty makes handleSponsor use the saved country; it is passed to getDefaultData
     * unchanged.
     */
    private String mCountry;
    private boolean isFromNotification;
    /**
     * Start of the latest request, from startTimer; each new request overwrites it, and both the
     * result and the error end it.
     */
    private Long mRequestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_details);
        if (UIGlobals.getInstance().showInterstitialAd(this)) UIUtilities.adsManager.ShowInterstitialAd(this);

        mCinemaId = getIntent().getStringExtra("cinemaID");
        // Left out by the callers when empty, so null falls back to the saved country.
        mCountry = getIntent().getStringExtra("country");
        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);

        // The caller's title shows until showCinema replaces it with the cinema name.
        initView(getIntent().getStringExtra("customToolbarTitle"));
        // The sponsor comes from app info already held in UIGlobals, so it can show before the
        // request returns.
        handleSponsor(UIGlobals.getInstance().getAppInfo());
        requestCinemaDetails();
    }

    private void initView(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mCustomToolbarTitle = findViewById(R.id.custom_toolbar_title);
        mCustomToolbarTitle.setText(title);

        mContentView = findViewById(R.id.cinema_details_content);
        mLoaderView = findViewById(R.id.loading_indicator);
        mRefreshView = findViewById(R.id.refresh_container);
        // A tap retries the whole request; requestCinemaDetails hides this view again.
        mRefreshView.setOnClickListener(view -> requestCinemaDetails());
        mPhoneListContainer = findViewById(R.id.phone_list_container);
    }

    /**
     * Every call, first or retry, hides the refresh view, shows the loader and restarts the timer,
     * so the reported time covers only the latest attempt.
     */
    private void requestCinemaDetails() {
        mRefreshView.setVisibility(View.GONE);
        mLoaderView.setVisibility(View.VISIBLE);
        mRequestTime = GoogleAnalyticsUtilities.startTimer();
        executeService("6");
    }

    /**
     * Shows the cinemas sponsor of the request's country, for the version codes listed in app
     * info; otherwise the image is hidden.
     */
    private void handleSponsor(AppInfo appInfo) {
        ImageView sponsorImage = findViewById(R.id.sponsor_image);
        try {
            String country = TextUtils.isEmpty(mCountry) ? UIGlobals.getInstance().getCountry() : mCountry;
            // Nothing shows unless this build's version code is in the app info list; otherwise
            // the loop is skipped and the image hidden.
            if (appInfo.getSponsorAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(this))) {
                // Sponsors are checked in list order and the first one listing the country wins;
                // with two sponsors that both list it, only the first is shown.
                for (Sponsor sponsor : appInfo.getCinemasSponsor()) {
                    if (sponsor.getCountrys().contains(country)) {
                        UIUtilities.setCustomSponsor(this, sponsorImage, sponsor);
                        // Returning skips the hiding below; every other path, including a failure
                        // inside the try, ends with the image hidden.
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            Logger.Log_E(t);
        }
        sponsorImage.setVisibility(View.GONE);
    }

    private void showCinema(final Cinema cinema) {
        mCustomToolbarTitle.setText(cinema.getName());
        ((TextView) findViewById(R.id.cinema_name)).setText(UIUtilities.replaceEnglishNumerals(cinema.getName()));
        ((TextView) findViewById(R.id.cinema_address)).setText(cinema.getAddress());
        TextView areaText = findViewById(R.id.cinema_area);
        if (!TextUtils.isEmpty(cinema.getArea())) {
            areaText.setText(cinema.getArea());
        } else {
            areaText.setVisibility(View.GONE);
        }
        TextView rateText = findViewById(R.id.cinema_rate);
        // The boxed rate is null when the response has none, which hides the view; a rate of 4.5
        // becomes "4.5", goes through replaceEnglishNumerals and fills the rate string.
        if (cinema.getRate() != null) {
            rateText.setText(String.format(getString(R.string.cinema_details_rate),
                    UIUtilities.replaceEnglishNumerals(String.valueOf(cinema.getRate()))));
        } else {
            rateText.setVisibility(View.GONE);
        }
        // The logo URL is the media base URL followed by the medium path, and the default logo
        // shows while it loads.
        Glide.with(this).load(UIGlobals.getInstance().getMediaBaseUrl(this) + cinema.getImageUrl().getUrl().getMedium())
                .apply(new RequestOptions().fitCenter().placeholder(R.drawable.cinema_logo_default))
                .into((ImageView) findViewById(R.id.cinema_logo));

        // The call button opens the numbers; a tap on one closes them and opens the dialer.
        View callButton = findViewById(R.id.call_button);
        // A null or empty phone list hides the call button, so the number list can't be opened.
        if (cinema.getPhones() != null && cinema.getPhones().size() > 0) {
            ((ListView) findViewById(R.id.phone_list)).setAdapter(new PhoneListBaseAdapter(this, cinema.getPhones(), mPhoneListContainer));
            callButton.setOnClickListener(view -> mPhoneListContainer.setVisibility(
                    mPhoneListContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        } else {
            callButton.setVisibility(View.GONE);
        }

        // Latitude and longitude go as strings; a response without them gives 0.0 for each, since
        // the fields are primitives.
        findViewById(R.id.map_button).setOnClickListener(view -> UIManager.NavigationHelper.startHmsMapActivity(this,
                cinema.getName(), String.valueOf(cinema.getLatitude()), String.valueOf(cinema.getLongitude())));

        // Home and Favourites reload their favourite cinemas on their next resume.
        CheckBox favoriteCheckBox = findViewById(R.id.favorite_checkbox);
        // Favorites keeps ids as strings, so id 12 is stored as "12".
        final String cinemaId = String.valueOf(cinema.getId());
        // Checked before the listener is set, so restoring the saved state neither saves nor flags
        // anything.
        favoriteCheckBox.setChecked(UIGlobals.getInstance().getFavorites().isFavoriteCinema(cinemaId));
        favoriteCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Favorites favorites = UIGlobals.getInstance().getFavorites();
            if (isChecked) {
                favorites.addFavoriteCinema(this, cinemaId);
            } else {
                favorites.removeFavoriteCinema(this, cinemaId);
            }
            // Set on both add and remove, so any toggle makes those screens reload.
            UIGlobals.getInstance().setFavoritesListDataChanged(true);
        });

        // Each movie row shows its prices and times and opens the movie details.
        RecyclerView moviesList = findViewById(R.id.cinema_movies_list);
        // A null or empty movie list hides both its title and the list.
        if (cinema.getMovies() != null && cinema.getMovies().size() > 0) {
            moviesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            moviesList.setItemAnimator(new DefaultItemAnimator());
            moviesList.setNestedScrollingEnabled(false);
            moviesList.setAdapter(new MovieListAdapter(this, cinema.getMovies(), false, true, MovieListItem.IN_CINEMA));
        } else {
            findViewById(R.id.cinema_movies_title).setVisibility(View.GONE);
            moviesList.setVisibility(View.GONE);
        }

        mContentView.setVisibility(View.VISIBLE);
    }

    //region #BackedService
    @Override
    protected String getCompleteUrl(String serviceId) {
        // Only service "6" has a URL; cinema id 12 gives CINEMA_DETAILS_URL + "/12?" followed by
        // getDefaultData's output, and any other id gets an empty string.
        if (serviceId.equals("6")) {
            return ServiceUrls.CINEMA_DETAILS_URL + "/" + mCinemaId + "?" + getDefaultData(mCountry);
        }
        return "";
    }

    @Override
    protected String getUriParameters(String serviceId) {
        return "";
    }

    @Override
    protected String getRequestBody(String serviceId) {
        return "";
    }

    @Override
    protected void sendDataTobeShown(Object itemDetails, String serviceId) {
        // Other service ids are ignored; the loader is hidden first, then the cinema is shown, and
        // the timer closes with success true.
        if (serviceId.equals("6")) {
            mLoaderView.setVisibility(View.GONE);
            showCinema((Cinema) itemDetails);
            GoogleAnalyticsUtilities.setTracker(this, "Cinema Details", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
        }
    }

    @Override
    protected void handleException(String serviceId, String errorMessage) {
        Logger.Log_D("CinemaDetailsActivity handleException: " + serviceId + " " + errorMessage);
        // A failure swaps the loader for the refresh view and records the elapsed time with
        // success false.
        if (serviceId.equals("6")) {
            mLoaderView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            GoogleAnalyticsUtilities.setTracker(this, "Cinema Details", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
        }
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Cinema Details", "Cinema Details");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as back, including the notification case.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification or a link, nothing is below this screen, so back opens the
        // main screen.
        if (isFromNotification) {
            UIManager.NavigationHelper.startMainActivity(this);
            // Finished, so this screen is not left under the main screen.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        return CGApplication.mLocationConfiguration;
    }

    /**
     * This screen does nothing with location updates or failures.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationFailed(int type) {
    }
}
