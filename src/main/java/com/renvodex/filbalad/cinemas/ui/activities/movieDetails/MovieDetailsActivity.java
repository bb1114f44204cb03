package com.renvodex.filbalad.cinemas.ui.activities.movieDetails;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.CinemaInMovieDetailsListAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;
import com.renvodex.filbalad.cinemas.ui.customViews.MovieDetailsHeader;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;

/**
 * Shows one movie from service "7": the header, the details tab and the cinemas that show it.
 * Expects the "movieID" extra; a "country" extra replaces the saved country in every request.
 */
public class MovieDetailsActivity extends ServiceActivity {

    private TextView mCustomToolbarTitle;
    private View mContentView;
    private MovieDetailsHeader mMovieDetailsHeader;
    private View mCinemasTitle;
    private RecyclerView mCinemasList;
    private LoaderView mLoaderView;
    private View mRefreshView;

    private String mMovieId;
    private String mCountry;
    private boolean isFromNotification;
    private boolean isComingSoon;
    private Long mRequestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        if (UIGlobals.getInstance().showInterstitialAd(this)) UIUtilities.adsManager.ShowInterstitialAd(this);

        mMovieId = getIntent().getStringExtra("movieID");
        // Left out by the callers when empty, so null falls back to the saved country.
        mCountry = getIntent().getStringExtra("country");
        isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        // Coming-soon lists pass "comingSoon"; every other caller passes the string "null".
        isComingSoon = "comingSoon".equals(getIntent().getStringExtra("comingSoon"));

        initView(getIntent().getStringExtra("customToolbarTitle"));
        requestMovieDetails();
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

        mContentView = findViewById(R.id.movie_details_content);
        mCinemasTitle = findViewById(R.id.movie_cinemas_title);
        mCinemasList = findViewById(R.id.movie_cinemas_list);
        mLoaderView = findViewById(R.id.loading_indicator);
        mRefreshView = findViewById(R.id.refresh_container);
        mRefreshView.setOnClickListener(view -> requestMovieDetails());

        mMovieDetailsHeader = findViewById(R.id.movie_details_header);
        mMovieDetailsHeader.setActivity(this);
        mMovieDetailsHeader.setTitle(title);
        // The header has already counted the rating on screen; this only sends it.
        mMovieDetailsHeader.setRequestRateEvent(() -> {
            executeService("9.5");
        });
    }

    private void requestMovieDetails() {
        mRefreshView.setVisibility(View.GONE);
        mLoaderView.setVisibility(View.VISIBLE);
        mRequestTime = GoogleAnalyticsUtilities.startTimer();
        executeService("7");
    }

    /**
     * The details tab and AlbumActivity read the movie from UIGlobals, so it is stored before the
     * tab is added.
     */
    private void showMovie(Movie movie) {
        UIGlobals.getInstance().setMovieDetails(movie);
        mCustomToolbarTitle.setText(movie.getTitle());
        mMovieDetailsHeader.fillData(movie);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.movie_details_tab_container, new MovieDetailsTabFragment())
                .commitNowAllowingStateLoss();
        showCinemas(movie.getCinemas());
        mContentView.setVisibility(View.VISIBLE);
    }

    private void showCinemas(ArrayList<Cinema> cinemas) {
        // A coming-soon movie plays nowhere yet, so it has no cinemas section.
        if (!isComingSoon && cinemas != null && cinemas.size() > 0) {
            mCinemasList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mCinemasList.setItemAnimator(new DefaultItemAnimator());
            mCinemasList.setNestedScrollingEnabled(false);
            mCinemasList.setAdapter(new CinemaInMovieDetailsListAdapter(this, cinemas));
            mCinemasTitle.setVisibility(View.VISIBLE);
            mCinemasList.setVisibility(View.VISIBLE);
        } else {
            mCinemasTitle.setVisibility(View.GONE);
            mCinemasList.setVisibility(View.GONE);
        }
    }

    //region #BackedService
    @Override
    protected String getCompleteUrl(String serviceId) {
        switch (serviceId) {
            case "7":
                return ServiceUrls.MOVIE_DETAILS_URL + "/" + mMovieId + "?" + getDefaultData(mCountry);
            case "9":
                return ServiceUrls.RATE_MOVIES_URL + "?movieId=" + mMovieId + "&" + getDefaultData(mCountry);
            case "9.5":
                return ServiceUrls.RATE_MOVIES_URL + "?" + getDefaultData(mCountry);
        }
        return "";
    }

    @Override
    protected String getUriParameters(String serviceId) {
        return "";
    }

    /**
     * Only the rating POST has a body, e.g. {"movieId":12}. executeService signs and sends this
     * same string.
     */
    @Override
    protected String getRequestBody(String serviceId) {
        if (serviceId.equals("9.5")) {
            return "{\"movieId\":" + mMovieId + "}";
        }
        return "";
    }

    @Override
    protected void sendDataTobeShown(Object itemDetails, String serviceId) {
        if (serviceId.equals("7")) {
            mLoaderView.setVisibility(View.GONE);
            showMovie((Movie) itemDetails);
            // Asked only after fillData, so the server's count replaces the rounded rate.
            executeService("9");
            GoogleAnalyticsUtilities.setTracker(this, "Movie Details", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
        } else if (serviceId.equals("9")) {
            mMovieDetailsHeader.setRateText((String) itemDetails);
        }
    }

    @Override
    protected void handleException(String serviceId, String errorMessage) {
        Logger.Log_D("MovieDetailsActivity handleException: " + serviceId + " " + errorMessage);
        if (serviceId.equals("7")) {
            mLoaderView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.VISIBLE);
            GoogleAnalyticsUtilities.setTracker(this, "Movie Details", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
        }
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Movie Details", "Movie Details");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        return CGApplication.mLocationConfiguration;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationFailed(int type) {
    }
}
