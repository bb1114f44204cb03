/*
 * Builds the home screen: it obtains a device location, requests home data with that location and
 * the saved favorite cinema ids, and fills the now-playing, featured, coming-soon, nearby and
 * favorite-cinema sections from the returned HomeObject. CGApplication.isPlay_Store() chooses
 * between two location paths: the Play services settings client with the inherited getLocation, or
 * the HMS location kit with its own LocationCallback. Both paths lead to requestHomeData, which
 * calls executeService("2"). The overrides getCompleteUrl and getUriParameters build the request
 * URL, and sendDataTobeShown and handleException take the outcome for ids "2", "8" and "100".
 * Shared flags such as isFirstTime, isGoingToSettingsToRequest and
 * isLocationServiceDialogCancelled tie together lifecycle callbacks, permission results, settings
 * dialogs and the enable-location button, so that the denied and cancelled paths still load data
 * without a location.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.SettingsClient;
import com.nihaskalam.progressbuttonlibrary.CircularProgressButton;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.HomeObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.MessageObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceFragment;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.CinemasListAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.FavoriteCinemasAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.FeaturedMoviesListAdapter;
import com.renvodex.filbalad.cinemas.ui.adapters.NowPlayingAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.HomeHeader;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;
import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends ServiceFragment implements View.OnClickListener  {
    /**
     * The views below are assigned by ButterKnife.bind in onCreateView, so any method that touches
     * them depends on the view having been created first.
     */
    @BindView(R.id.content_main)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.home_header_nearby)
    HomeHeader mHomeHeaderNearBy;
    @BindView(R.id.nearby_home_list)
    RecyclerView mNearbyCinemasList;
    @BindView(R.id.nearby_home_location_error)
    View mNearbyLocationError;
    @BindView(R.id.favorite_cinemas_home_list)
    RecyclerView mFavoriteCinemasHomeList;
    @BindView(R.id.home_header_now_playing)
    HomeHeader mHomeHeaderNowPlaying;
    @BindView(R.id.now_playing_home_list)
    RecyclerView mNowPlayingList;
    @BindView(R.id.home_header_featured)
    HomeHeader mHomeHeaderFeatured;
    @BindView(R.id.featured_movies_home_list)
    RecyclerView mFeaturedMoviesList;
    @BindView(R.id.home_header_comming_soon)
    HomeHeader mHomeHeaderComingSoon;
    @BindView(R.id.coming_soon_home_list)
    RecyclerView mComingSoonList;
    @BindView(R.id.home_header_favorite_cinemas)
    HomeHeader mHomeHeaderFavoriteCinemas;
    @BindView(R.id.loading_indicator)
    LoaderView mLoadingIndicator;
    @BindView(R.id.refresh_container)
    View mRefreshView;
    @BindView(R.id.banner_view)
    AdView mStickyBanner;
    @BindView(R.id.ad_Space)
    RelativeLayout mAdSpace;
    @BindView(R.id.circularButton)
    CircularProgressButton mEnableLocationButton;

    /**
     * Reset to false in onCreateView and set to true by every sendDataTobeShown call, so onResume
     * sends the "Home" screen tracker only after this view has received at least one result.
     */
    private boolean mDataRequested;
    /**
     * Start mark from GoogleAnalyticsUtilities.startTimer, taken in requestHomeData and passed to
     * endTimer on both success and failure; it stays null until the first request.
     */
    private Long mRequestTime;
    /**
     * While true, the HMS resolution dialog is not started again. It is set when that dialog is
     * attempted and on RESULT_CANCELED in onActivityResult, and cleared by a tap on the location
     * button or by a successful home load (id "2").
     */
    private boolean isLocationServiceDialogCancelled;
    // The HMS location callback last registered, removed when a new one replaces it and at destroy.
    private LocationCallback mLocationCallback;
    /**
     * Holds the Play services settings exception once activeGps has started its resolution; while
     * it is non-null, activeGps does not prompt again.
     */
    private ResolvableApiException resolvable;

    private final String TAG = "HomeFragment";
    /**
     * Created only on the Play path in onCreateView and used by getLastLocation, which is reached
     * only from the Play branch of onResume.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * True until the first location arrives, through either onLocationChanged or the HMS callback;
     * that first fix triggers a home request, and later fixes only store the location.
     */
    private boolean isFirstTime = true;
    /**
     * Set when the user opens app settings from the permission dialog. On the next resume it makes
     * the Play branch fetch the last location and reload after 2000 ms; onLocationFailed and
     * several onActivityResult outcomes clear it.
     */
    private boolean isGoingToSettingsToRequest = false;
    /**
     * Only the first denial of request 252 loads home data without a location; later denials only
     * return the button to idle.
     */
    private boolean isFirstTimeClickDeny = true;
    /**
     * Set in onDestroy; sendDataTobeShown checks it so that results arriving afterwards touch no
     * views.
     */
    private boolean isDestroied = false;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Applies the app locale to the shared Resources before inflating, binds the views, starts the
     * location flow, wires the listeners and lists, and then loads the banner, the sponsor image
     * and any app message. handleLocation runs right after bind, so the views that requestHomeData
     * uses are already bound if a location result arrives early.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the Home fragment first, so any result from API call will be shown on that view
        /** Get the Resources of the Activity which context you are in*/
        Resources resources = requireContext().getResources();
        /** Get the display metrics from the resources*/
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Below API 21 no locale is set, and updateConfiguration reapplies the configuration
        // unchanged.
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            config.setLocale(Locale.forLanguageTag(UIUtilities.getLocale(requireActivity())));
        }
        // This must run before inflate so that the layout's strings resolve in the locale from
        // UIUtilities.getLocale and not the one previously held by the Resources.
        resources.updateConfiguration(config, dm);
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.bind(this, view);
        // This may show a permission request or a location settings dialog before the view is even
        // returned.
        handleLocation();

        // disable loading data from home screen till receive the data
        mDataRequested = false;
        // Make Refresh container initially invisible
        mRefreshView.setVisibility(View.GONE);
        // The refresh container starts hidden; handleException shows it on a failed load, and a
        // tap on it reaches onClick, which requests the data again.
        mRefreshView.setOnClickListener(this);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once and swiping is disabled until finishRefresh
            // re-enables it after a result or error, so a second pull cannot start another request
            // in the meantime; the loader with the go_up animation shows progress instead.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(false);
            mLoadingIndicator.setVisibility(View.VISIBLE);
            mLoadingIndicator.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.go_up));
            requestHomeData();
            GoogleAnalyticsUtilities.setTrackerAppInterActions(requireActivity(), "CustomUserInteraction", "HomePullToRefresh");
        });

        // Attach click listener
        mHomeHeaderNowPlaying.setOnClickListener(this);
        // The nearby header gets its click listener only in sendDataTobeShown, once nearby cinemas
        // have loaded.
        mHomeHeaderComingSoon.setOnClickListener(this);
        mHomeHeaderFavoriteCinemas.setOnClickListener(this);

        // Setup RecyclerViews
        mNowPlayingList.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Now-playing and coming-soon scroll horizontally; featured, nearby and favorite lists are
        // vertical. All layout managers use the application context.
        mNowPlayingList.setItemAnimator(new DefaultItemAnimator());

        mFeaturedMoviesList.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mFeaturedMoviesList.setItemAnimator(new DefaultItemAnimator());

        mComingSoonList.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mComingSoonList.setItemAnimator(new DefaultItemAnimator());

        mNearbyCinemasList.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mNearbyCinemasList.setItemAnimator(new DefaultItemAnimator());

        mFavoriteCinemasHomeList.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mFavoriteCinemasHomeList.setItemAnimator(new DefaultItemAnimator());


        // Let the enclosing scroll view handle scrolling of the lists
        mNowPlayingList.setNestedScrollingEnabled(false);
        mFeaturedMoviesList.setNestedScrollingEnabled(false);
        mComingSoonList.setNestedScrollingEnabled(false);
        mNearbyCinemasList.setNestedScrollingEnabled(false);
        mFavoriteCinemasHomeList.setNestedScrollingEnabled(false);

        // The banner is paused in onPause and resumed in onResume.
        UIUtilities.adsManager.loadBanner(mStickyBanner, view.findViewById(R.id.sticky_banner_container));

        // handleSponsor and handleMessage catch any Throwable, so a null AppInfo or missing
        // sub-object is only logged and does not stop view creation.
        AppInfo appInfo = UIGlobals.getInstance().getAppInfo();
        handleSponsor(appInfo, view);
        handleMessage(appInfo);

        // Only the Play path needs this client; the HMS path gets its own clients inside
        // requestLocationLKit.
        if (CGApplication.isPlay_Store()) {
            // Playstore
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        }

        // In indeterminate mode the button spins after showProgress until showIdleEnableButton, or
        // the cancel branch of onActivityResult, puts it back to idle.
        mEnableLocationButton.setIndeterminateProgressMode(true);
        mEnableLocationButton.setOnClickListener(this);

        return view;
    }

    /**
     * Startup location decision. On the Play path, with coarse permission granted, it calls
     * getLocation if isGpsEnabled passes, then falls back to the system location mode and
     * otherwise asks for GPS through activeGps; without permission it requests it with code 252,
     * answered in onRequestPermissionsResult. The other path is handed to
     * checkLocationKitPermission.
     */
    private void handleLocation() {
        if (CGApplication.isPlay_Store()) {

            // check location permission
            if (ContextCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (isGpsEnabled()) {
                    // gps located
                    getLocation();
                    // Clearing this flag keeps onResume from also running its last-location fetch
                    // and delayed reload for this start.
                    CGApplication.setIsGoOutFromHomeActivity(false);
                } else {
                    // GPS isn't enabled
                    // check if Phone Location Enabled
                    int locationMode;
                    // LOCATION_MODE is read as a fallback; a missing setting is treated as off,
                    // which is not high accuracy, so the GPS dialog is shown.
                    try {
                        locationMode = Settings.Secure.getInt(requireActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        locationMode = Settings.Secure.LOCATION_MODE_OFF;
                    }
                    // Only high-accuracy mode counts. Battery-saving or sensors-only mode leads to
                    // activeGps, which asks for high accuracy.
                    if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        getLocation();
                    } else {
                        activeGps();
                    }

                }
            } else {
                // Code 252 is also used by the location button's Play path, so both share the same
                // result handling.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 252);
            }
        } else {
            // Fused Location provider Kit
            checkLocationKitPermission();
        }
    }

    /**
     * Asks for permissions only when none of the listed ones is held. Up to API 28 it asks for
     * fine and coarse with code 1; above that it also asks for background location, with code 2.
     * If any listed permission is already granted, for example coarse granted and fine denied, it
     * goes straight to requestLocationLKit.
     */
    private void checkLocationKitPermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat
                    .checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                requestLocationLKit();
            }
        } else {
            if (ActivityCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat
                    .checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat
                    .checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        2);
            } else {
                requestLocationLKit();
            }
        }
    }

    /**
     * Starts HMS location updates into mLocationCallback and checks the device location settings
     * for the same request. On settings success the updates are requested again; on a
     * RESOLUTION_REQUIRED failure the resolution dialog is started at most once until
     * isLocationServiceDialogCancelled is reset.
     */
    private void requestLocationLKit() {
        // Request location updates through the HMS location kit
        final com.huawei.hms.location.FusedLocationProviderClient fusedLocationProviderClient = com.huawei.hms.location.LocationServices
                .getFusedLocationProviderClient(requireActivity());
        SettingsClient settingsClient = com.huawei.hms.location.LocationServices
                .getSettingsClient(requireActivity());
        final com.huawei.hms.location.LocationRequest locationRequest = new com.huawei.hms.location.LocationRequest();
        // 10000L milliseconds is 10 seconds between updates, at high accuracy priority.
        locationRequest.setInterval(10000L).setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The callback of an earlier call is removed before a new one is registered.
        if (mLocationCallback != null)
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Updates are delivered on the main looper, so this callback can call
                // requestHomeData, which touches views.
                Log.e("Location_Kit","LocationResult");
                if (locationResult != null) {
                    // Each location in the batch is stored in CGApplication in turn, so the last
                    // one in the list is the one kept.
                    List<Location> locations = locationResult.getLocations();
                    if (!locations.isEmpty()) {
                        for (Location location : locations) {
                            CGApplication.setLastLocation(location);
                            // The first location ever received triggers the home request. After
                            // that, a location triggers a reload only while the favorites-changed
                            // flag is set, and sendDataTobeShown clears that flag once the load
                            // succeeds. With the flag false and a batch of two locations, the
                            // first fix requests data and the second only updates the stored
                            // location.
                            if (isFirstTime) {
                                requestHomeData();
                                isFirstTime = false;
                            }
                            // Update Home Fragment if user update favorite cinemas
                            if (UIGlobals.getInstance().isFavoritesListDataChanged() && !isFirstTime) {
                                requestHomeData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                // Availability changes are only logged; they do not affect the UI.
                Log.e("Location_Kit","onLocationAvailability");
            }
        };
        // Updates are requested here and again after the settings check succeeds, with the same
        // callback, so the second request replaces the first.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper())
                .addOnSuccessListener(aVoid -> {
                })
                .addOnFailureListener(e -> {
                });
        com.huawei.hms.location.LocationSettingsRequest.Builder builder = new com.huawei.hms.location.LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        com.huawei.hms.location.LocationSettingsRequest locationSettingsRequest = builder.build();
        // The settings check uses the same high-accuracy request, so success means the device can
        // serve it.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(locationSettingsResponse ->
                        fusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper())
                                .addOnSuccessListener(aVoid -> {
                                    Log.i("Location_Kit","requestLocationUpdatesWithCallback onSuccess");
                                })
                                .addOnFailureListener(e -> {
                                    Log.e("Location_Kit","requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                                })).addOnFailureListener(e -> {
                    // The failure is read as an HMS ApiException to get its status code; only
                    // RESOLUTION_REQUIRED is acted on.
                    int statusCode = ((com.huawei.hms.common.ApiException) e).getStatusCode();
                    if (statusCode == com.huawei.hms.location.LocationSettingsStatusCodes.RESOLUTION_REQUIRED && !isLocationServiceDialogCancelled) {
                        // The flag is set before the visibility check, so when the fragment is not
                        // visible the prompt is also given up until the flag is reset.
                        isLocationServiceDialogCancelled = true;
                        try {
                            com.huawei.hms.common.ResolvableApiException rae = (com.huawei.hms.common.ResolvableApiException) e;
                            // Request code 0 does not match the 100 check in onActivityResult, so
                            // if this result is delivered there, it is handled by result code in
                            // the else branch.
                            if (isVisible())
                                rae.startResolutionForResult(requireActivity(), 0);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.e("Location_Kit","PendingIntent unable to execute request.");
                        }
                    }
                });
    }

    /**
     * Reapplies the app locale, tracks the screen, and restarts location work. The Play branch may
     * issue several home requests: one for a stored valid location, one delayed after returning
     * from elsewhere, and one when favorites changed. The HMS branch re-registers location updates
     * when permission exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Initiate APIs calls here
        /** Get the Resources of the Activity which context you are in*/
        Resources resources = requireContext().getResources();
        /** Get the display metrics from the resources*/
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            config.setLocale(Locale.forLanguageTag(UIUtilities.getLocale(requireActivity())));
        }
        resources.updateConfiguration(config, dm);

        // The Firebase screen name is set on every resume, while the second tracker call below
        // waits until data has been shown.
        FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(requireActivity(), "Home", "Home");

        if (mDataRequested) {
            GoogleAnalyticsUtilities.setTracker(requireActivity(), "Home");
        }

        if (CGApplication.isPlay_Store()) {
            /** Make sure there is a valid location it's not null & has Latitude & Longitude
             * then refresh the Home API
             *  */
            if (CGApplication.getLastLocation() != null && CGApplication.getLastLocation().getLatitude() != 0 && CGApplication.getLastLocation().getLongitude() != 0) {
                Log.e(TAG, "last location not null & requestHomeData");
                requestHomeData();
            }
            /** If user return back to Home Activity then update nearby cinemas list */
            if ((CGApplication.isIsGoOutFromHomeActivity() && UIGlobals.getInstance().checkForLocationPermission(requireActivity())) || isGoingToSettingsToRequest) {
                Log.e(TAG, "last location  null & getLastLocation");
                getLastLocation();

                // The reload runs 2000 ms later, giving the last-location task time to store a
                // fix; the go-out flag is cleared only then.
                new Handler().postDelayed(() -> {
                    requestHomeData();

                    CGApplication.setIsGoOutFromHomeActivity(false);
                }, 2000);

            }

            // Update Home Fragment if user update favorite cinemas
            if (UIGlobals.getInstance().isFavoritesListDataChanged()) {
                // Show loading indicator to inform the use that the data will be updated
                requestHomeData();
            } else {
                // Without a favorites change, the favorites section is redrawn from the list
                // cached in UIGlobals through sendDataTobeShown with id "100", and no request is
                // sent.
                invalidateFavorites();
            }
        }
        else {
            // The HMS branch requests updates again on each resume when permission exists, in
            // place of the callback registered before.
            if (UIGlobals.getInstance().checkForLocationPermission(requireActivity()))
                requestLocationLKit();
        }
        // Paired with pause in onPause, which runs before super.onPause.
        mStickyBanner.resume();
    }

    @Override
    public void onPause() {
        mStickyBanner.pause();
        super.onPause();
    }

    /**
     * Checks whether the device location settings satisfy a high-accuracy request. If they need a
     * change the user can make, it starts the system resolution dialog with request code 100,
     * whose answer comes to onActivityResult. Other failure codes are ignored, and a satisfied
     * check does nothing further here.
     */
    private void activeGps() {
        // Ask the user to activate the gps
        LocationRequest highLocationRequest = LocationRequest.create();

        highLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(highLocationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(requireActivity())
                .checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> {
            try {
                // getResult with ApiException.class rethrows the check's ApiException when the
                // settings are not satisfied; on success this line returns and the listener ends.
                task1.getResult(ApiException.class);
            } catch (ApiException exception) {
                switch (exception.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // resolvable is cleared only by a tap on the location button, so the
                            // GPS resolution dialog (request code 100) is not shown again unasked.
                            if (isAdded() && resolvable == null) {
                                try {
                                    resolvable = (ResolvableApiException) exception;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Failures to launch the dialog are swallowed, so the button
                                    // may keep spinning until another path resets it.
                                    resolvable.startResolutionForResult(requireActivity(), 100);
                                } catch (Exception sendEx) {

                                }
                            }


                        } catch (ClassCastException e) {
                            // Ignore, should be an impossible error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Prepares the screen for loading and starts the home request with id "2". The empty-data view
     * belongs to the activity, and any failure while hiding it is ignored so the request still
     * goes out.
     */
    private void requestHomeData() {
        // Hide refresh view + empty view if existed
        mRefreshView.setVisibility(View.GONE);
        try {
            //hide empty view
            requireActivity().findViewById(R.id.empty_data_container).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }

        // Show loading indicator
        if (!mEnableLocationButton.isProgress() && mLoadingIndicator != null) {
            // The loader is skipped while the location button shows progress, since the button
            // already signals that work is under way.
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }

        // Set starting time for home loading
        mRequestTime = GoogleAnalyticsUtilities.startTimer();

        // Load Home Data with ID equals 2, Favorite cinemas with 100 id
        executeService("2");
    }

    /**
     * Shows the server-provided app message according to a counter kept in the "AppInfoMessage"
     * preferences. A newer message id resets the counter to 1. For the same id, the message shows
     * while the saved count is at most getRepeatTimes, and the count rises by one each time. With
     * repeatTimes 3 it shows on first sight (count 1) and then at counts 1, 2 and 3, four times in
     * all. A saved id higher than the current one shows nothing.
     */
    private void handleMessage(AppInfo appInfo) {
        // Check if message is active
        // For message parameters
        try {
            // Only an isActive value of exactly 1 enables the message; any failure here, such as a
            // null message, is caught and logged below.
            if (appInfo.getMessage().getIsActive() == 1) {

                // check if displayed before & show possibilities according to id & repeation times

                SharedPreferences appInfoMessage = requireActivity().getSharedPreferences("AppInfoMessage", Context.MODE_PRIVATE);
                // check if message id is saved before
                // if saved with same id and repeated number of times is more than repeatTimes = do nothing
                if (appInfoMessage.contains("id") && appInfoMessage.contains("repeat")) {
                    int id = appInfoMessage.getInt("id", 0);
                    int repeat = appInfoMessage.getInt("repeat", 0);
                    // check current id with saved
                    // if saved id < current id => set msg_id current & set msg_repeat =1
                    if (id < appInfo.getMessage().getId()) {
                        // Both values are written in one apply so the id and its count stay in
                        // step.
                        appInfoMessage.edit().putInt("id", appInfo.getMessage().getId()).putInt("repeat", 1).apply();
                        showMessage(appInfo.getMessage());
                        // if saved id = current id
                        // check saved msg_repeat with booked repetions
                        // if saved repeat is not greater than current repeat => set msg_repeat = saved repeat + 1
                        // otherwise => do nothing
                    } else if (id == appInfo.getMessage().getId()) {
                        // The check uses <=, so a saved count equal to repeatTimes still shows
                        // once more before the count passes it.
                        if (repeat <= appInfo.getMessage().getRepeatTimes()) {
                            appInfoMessage.edit().putInt("repeat", repeat + 1).apply();
                            showMessage(appInfo.getMessage());
                        }
                    }

                } else {
                    // not saved before , then save the id & repeat number as 1
                    appInfoMessage.edit().putInt("id", appInfo.getMessage().getId()).putInt("repeat", 1).apply();
                    showMessage(appInfo.getMessage());
                }
            }
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
    }

    /**
     * Builds the message dialog. With a non-empty URL, the positive button dismisses and opens the
     * URL and the negative button only dismisses; without one, a single neutral OK button
     * dismisses.
     */
    private void showMessage(final MessageObject message) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).create();
        dialog.setTitle("CinemaGuide App");
        dialog.setMessage(message.getMsg().getLocalizedMessage());
        if (!TextUtils.isEmpty(message.getMsgUrl())) {
            DialogInterface.OnClickListener openUrlListener = (messageDialog, which) -> {
                messageDialog.dismiss();
                openUrl(message.getMsgUrl());
            };
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", openUrlListener);
            DialogInterface.OnClickListener dismissMessageListener = (messageDialog, which) -> messageDialog.dismiss();
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Dismiss", dismissMessageListener);
        } else {
            DialogInterface.OnClickListener dismissMessageListener = (messageDialog, which) -> messageDialog.dismiss();
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", dismissMessageListener);
        }
        dialog.show();
    }

    /**
     * Opens the URL through an ACTION_VIEW intent, letting the system choose the handling app.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Called after each successful home load. The ad view under R.id.ad_home is loaded only when
     * the current app version code appears in getMpuAdsEnabledPerVersion; any failure, such as a
     * null AppInfo, is logged.
     */
    private void handleAds(AppInfo appInfo) {
        // For ad parameters
        try {
            // Check if ads is allowed per this app version
            if (appInfo.getMpuAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(requireActivity()))) {
                UIUtilities.adsManager.loadAdView(requireActivity(), requireActivity().findViewById(R.id.ad_home), 1);
            }
        } catch (Throwable e) {
            Logger.Log_E(e);
        }

    }

    /**
     * The sponsor image is set only when the sponsor is active (value 1) and the current version
     * code appears in getSponsorAdsEnabledPerVersion; it runs once, from onCreateView.
     */
    private void handleSponsor(AppInfo appInfo, View view) {
        // For sponsor parameters
        try {
            // Check if sponsor ads is active
            if (appInfo.getSponsor().getIsActive() == 1) {
                // Check if ads is allowed per this app version
                if (appInfo.getSponsorAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(requireActivity()))) {
                    UIUtilities.setSponsor(requireActivity(), view.findViewById(R.id.sponsor_image));
                }
            }
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
    }

    /**
     * Every request made here uses an empty body.
     */
    @Override
    protected String getRequestBody(String id) {
        return "";
    }

    /**
     * For id "2" it builds query fragments starting with "&", appended after getDefaultData. With
     * a location of longitude 31.2 and latitude 30.0 and no favorites, the result is
     * "&lng=31.2&lat=30.0". Other ids give an empty string.
     */
    @Override
    protected String getUriParameters(String id) {
        StringBuilder builder = new StringBuilder();
        if (id.equals("2")) {
            try {
                if (isAdded()) {
                    // Coordinates are sent only when UIGlobals reports a location available;
                    // otherwise the server receives no lat or lng.
                    if (UIGlobals.getInstance().getLocationAvailable(requireActivity())) {
                        builder.append("&lng=").append(CGApplication.getLastLocation().getLongitude());
                        builder.append("&lat=").append(CGApplication.getLastLocation().getLatitude());
                        Logger.Log_D("Location: " + CGApplication.getLastLocation().getLatitude() + "," + CGApplication.getLastLocation().getLongitude());
                    }
                    // Send Favorite cinemas Ids
                    ArrayList<String> favoriteCinemas = UIGlobals.getInstance().getFavorites().getFavoritesCinemas();
                    // Parse and Append array list for Favorite Cinemas
                    String parsedFavoriteCinemas = "";
                    // An empty favorites list leaves parsedFavoriteCinemas empty, so the cinemaIds
                    // parameter is left out.
                    if (favoriteCinemas.size() > 0)
                        parsedFavoriteCinemas = UIUtilities.parseArrayList(favoriteCinemas, ",");
                    // Check that string is not empty to append it to the URI parameters
                    if (!TextUtils.isEmpty(parsedFavoriteCinemas)) {
                        builder.append("&cinemaIds=").append(parsedFavoriteCinemas);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return builder.toString();
    }

    /**
     * Id "2" gives HOME_URL + "?" + default data + the location and favorite parameters; id "8"
     * gives FILTERS_URL + "?" + default data only; any other id gives an empty string.
     */
    @Override
    protected String getCompleteUrl(String id) {
        if (id.equals("2")) {
            return ServiceUrls.HOME_URL + "?" + getDefaultData() + getUriParameters(id);
        } else if (id.equals("8")) {
            return ServiceUrls.FILTERS_URL + "?" + getDefaultData();
        }
        return "";
    }

    /**
     * Fills the screen from a result. Id "2" carries the full home payload, id "100" carries only
     * favorites (from invalidateFavorites), and any other id, such as the filters result "8", only
     * reaches finishRefresh. Results after onDestroy are dropped.
     */
    @Override
    protected void sendDataTobeShown(Object object, String id) {
        if (!isDestroied) {
            mDataRequested = true;
            if (id.equals("2")) {
                // Show ad space
                mAdSpace.setVisibility(View.VISIBLE);

                HomeObject homeObject = (HomeObject) object;

                // A payload with neither now-playing nor coming-soon items is treated as a parsing
                // error, so handleException shows the empty-data view. For example, empty
                // now-playing with three coming-soon items still proceeds.
                if (((homeObject.getNowPlaying() == null) || (homeObject.getNowPlaying().size() <= 0)) && (homeObject.getComingSoon() == null || homeObject.getComingSoon().size() <= 0)) {
                    handleException(id, "Parsing Error");
                    return;
                }
                // Setup
                // For Now playing list
                if (homeObject.getNowPlaying() != null && homeObject.getNowPlaying().size() > 0) {
                    mHomeHeaderNowPlaying.setVisibility(View.VISIBLE);
                    mNowPlayingList.setVisibility(View.VISIBLE);
                    mNowPlayingList.setAdapter(new NowPlayingAdapter(requireActivity(), homeObject.getNowPlaying(), "null"));

                } else {
                    mHomeHeaderNowPlaying.setVisibility(View.GONE);
                    mNowPlayingList.setVisibility(View.GONE);
                }

                // For Featured list
                if (homeObject.getFeatured() != null && homeObject.getFeatured().size() > 0) {
                    mHomeHeaderFeatured.setVisibility(View.VISIBLE);
                    mFeaturedMoviesList.setVisibility(View.VISIBLE);
                    mFeaturedMoviesList.setAdapter(new FeaturedMoviesListAdapter(requireActivity(), homeObject.getFeatured()));
                } else {
                    mHomeHeaderFeatured.setVisibility(View.GONE);
                    mFeaturedMoviesList.setVisibility(View.GONE);
                }

                // For Comming Soon
                if (homeObject.getComingSoon() != null && homeObject.getComingSoon().size() > 0) {
                    mHomeHeaderComingSoon.setVisibility(View.VISIBLE);
                    mComingSoonList.setVisibility(View.VISIBLE);
                    mComingSoonList.setAdapter(new NowPlayingAdapter(requireActivity(), homeObject.getComingSoon(), "comingSoon"));
                } else {
                    mHomeHeaderComingSoon.setVisibility(View.GONE);
                    mComingSoonList.setVisibility(View.GONE);
                }

                // For Nearby Cinemas
                mHomeHeaderNearBy.setVisibility(View.VISIBLE);
                Log.e("QP", "result : " + UIGlobals.getInstance().getLocationAvailable(requireActivity()) + " , " + (homeObject.getNearbyCinemas() != null ? homeObject.getNearbyCinemas().size() : 0));
                // The nearby list needs both an available location and at least one cinema.
                // Otherwise the location error view is shown, the enable button returns to idle so
                // it can be tapped, and the more button stays hidden.
                if (UIGlobals.getInstance().getLocationAvailable(requireActivity()) && homeObject.getNearbyCinemas() != null && homeObject.getNearbyCinemas().size() > 0) {
                    mNearbyCinemasList.setVisibility(View.VISIBLE);
                    mNearbyLocationError.setVisibility(View.GONE);
                    mHomeHeaderNearBy.setMoreButtonVisibility(true);
                    mHomeHeaderNearBy.setOnClickListener(this);
                    mNearbyCinemasList.setAdapter(new CinemasListAdapter(requireActivity(), homeObject.getNearbyCinemas(), false));
                } else {
                    mNearbyCinemasList.setVisibility(View.GONE);
                    mNearbyLocationError.setVisibility(View.VISIBLE);
                    showIdleEnableButton();
                    mHomeHeaderNearBy.setMoreButtonVisibility(false);

                }

                // For Favorite Cinemas
                if (homeObject.getFavoriteCinemas() != null && homeObject.getFavoriteCinemas().size() > 0) {
                    mFavoriteCinemasHomeList.setVisibility(View.VISIBLE);
                    mHomeHeaderFavoriteCinemas.setVisibility(View.VISIBLE);
                    // The adapter gets invalidateFavorites as its callback, so changes made in the
                    // list redraw this section from the cached UIGlobals list.
                    mFavoriteCinemasHomeList.setAdapter(new FavoriteCinemasAdapter(requireActivity(), homeObject.getFavoriteCinemas(), () -> invalidateFavorites(), false));
                    // Update global cinemas list
                    UIGlobals.getInstance().setFavoriteCinemas(homeObject.getFavoriteCinemas());
                } else {
                    mFavoriteCinemasHomeList.setVisibility(View.GONE);
                    mHomeHeaderFavoriteCinemas.setVisibility(View.GONE);
                    // Clear global cinemas list
                    UIGlobals.getInstance().setFavoriteCinemas(new ArrayList<>());
                }
                // Home data  Loaded successfully => No need to process it again
                UIGlobals.getInstance().setFavoritesListDataChanged(false);
                // Hide loading indicator
                mLoadingIndicator.setVisibility(View.GONE);
                // After a successful load, both the loader and the refresh view are hidden,
                // regardless of how the request was started.
                mRefreshView.setVisibility(View.GONE);
                // Set Trackers
                GoogleAnalyticsUtilities.setTracker(requireActivity(), "Home", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
                // Show ads if enabled for this app version
                handleAds(UIGlobals.getInstance().getAppInfo());
                // Load filters
                executeService("8");
                // Filters are requested with id "8" after every successful home load; resetting
                // the flag here lets a later HMS settings failure show its resolution dialog
                // again.
                isLocationServiceDialogCancelled = false;
            } else if (id.equals("100")) {
                /** Get the updated Favorite Cinemas data*/
                HomeObject homeObject = (HomeObject) object;
                // For Favorite Cinemas
                if (homeObject.getFavoriteCinemas() != null && homeObject.getFavoriteCinemas().size() > 0) {
                    mFavoriteCinemasHomeList.setVisibility(View.VISIBLE);
                    mHomeHeaderFavoriteCinemas.setVisibility(View.VISIBLE);
                    mFavoriteCinemasHomeList.setAdapter(new FavoriteCinemasAdapter(requireActivity(), homeObject.getFavoriteCinemas(), () -> invalidateFavorites(), false));
                    // Update global cinemas list
                    UIGlobals.getInstance().setFavoriteCinemas(homeObject.getFavoriteCinemas());
                } else {
                    mFavoriteCinemasHomeList.setVisibility(View.GONE);
                    mHomeHeaderFavoriteCinemas.setVisibility(View.GONE);
                    // Clear global cinemas list
                    UIGlobals.getInstance().setFavoriteCinemas(new ArrayList<>());
                }
                // favorite cinemas data has been modified and no  need  to process it again
                UIGlobals.getInstance().setFavoritesListDataChanged(false);

            }
            // finishRefresh runs for every id while not destroyed, re-enabling pull-to-refresh.
            finishRefresh();
        }
    }

    /**
     * The HMS callback is removed here, which stops the updates registered by requestLocationLKit;
     * the Play path registers nothing in this class that needs removing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroied = true;
        if (mLocationCallback != null)
            com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(requireActivity()).removeLocationUpdates(mLocationCallback);
    }

    /**
     * Rebuilds the favorites section without a network call by sending a HomeObject holding only
     * the cached favorites through the "100" branch of sendDataTobeShown.
     */
    private void invalidateFavorites() {
        HomeObject object = new HomeObject();
        object.setFavoriteCinemas(UIGlobals.getInstance().getFavoriteCinemas());
        sendDataTobeShown(object, "100");
    }

    /**
     * Makes the swipe container visible, stops its spinner and allows the next pull; it is called
     * after both results and errors.
     */
    private void finishRefresh() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Only home ("2") and favorites ("100") errors change the UI; errors for the filters request
     * "8" are ignored. A "Parsing Error" shows the activity's empty-data view, and any other error
     * shows the tap-to-refresh view.
     */
    @Override
    protected void handleException(String id, String error) {
        if ((id.equals("100") || id.equals("2"))) {
            mLoadingIndicator.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(error) && error.equals("Parsing Error")) {
                requireActivity().findViewById(R.id.empty_data_container).setVisibility(View.VISIBLE);
            } else {
                mRefreshView.setVisibility(View.VISIBLE);
            }
            // Make swipe container visible
            finishRefresh();
            // Set Trackers
            GoogleAnalyticsUtilities.setTracker(requireActivity(), "Home", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the four section headers, the refresh container and the
        // enable-location button.
        switch (view.getId()) {
            case R.id.home_header_now_playing:
                GoogleAnalyticsUtilities.setTrackerAppInterActions(requireActivity(), "CustomUserInteraction", "HomePage-NowPlayingClicked");
                // With no stored location, leaving through a header sets the go-out flag, so
                // onResume fetches a location and reloads when the user returns.
                if (CGApplication.getLastLocation() == null) {
                    CGApplication.setIsGoOutFromHomeActivity(true);
                }
                ((MainActivity) requireActivity()).setSelectedItem(R.id.action_movies);
                break;
            case R.id.home_header_comming_soon:
                GoogleAnalyticsUtilities.setTrackerAppInterActions(requireActivity(), "CustomUserInteraction", "HomePage-ComingSoonClicked");
                if (CGApplication.getLastLocation() == null) {
                    CGApplication.setIsGoOutFromHomeActivity(true);
                }
                ((MainActivity) requireActivity()).setSelectedItem(R.id.action_movies);
                // The movies tab is selected first, then the movies fragment receives the
                // comingSoon flag.
                Bundle bundle = new Bundle();
                bundle.putBoolean("comingSoon", true);
                ((MainActivity) requireActivity()).setMoviesFragment(bundle);

                break;
            case R.id.home_header_favorite_cinemas:
                GoogleAnalyticsUtilities.setTrackerAppInterActions(requireActivity(), "CustomUserInteraction", "HomePage-FavoritesClicked");
                if (CGApplication.getLastLocation() == null) {
                    CGApplication.setIsGoOutFromHomeActivity(true);
                }
                ((MainActivity) requireActivity()).setSelectedItem(R.id.action_favorite);
                break;
            case R.id.home_header_nearby:
                /** If user return back to this activity & location is null, then
                 *  update Nearby cinemas list
                 *  */
                if (CGApplication.getLastLocation() == null) {
                    CGApplication.setIsGoOutFromHomeActivity(true);
                }

                // A locale of "ar" picks the NearBy_ar sorting; every other locale uses NearBy.
                if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar"))
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.NearBy_ar);
                else
                    UIGlobals.getInstance().setCinemaSorting(CinemaSorting.NearBy);

                ((MainActivity) requireActivity()).setSelectedItem(R.id.action_cinemas);
                break;
            case R.id.refresh_container:
                requestHomeData();
                break;
            case R.id.circularButton:
                // A button tap re-allows the HMS and Play Store resolution dialogs even if they
                // were cancelled earlier.
                isLocationServiceDialogCancelled = false;
                resolvable = null;

                // Taps while the button is already in progress are ignored.
                if (mEnableLocationButton.isIdle()) {
                    /** Start displaying the progress Animation bar & check for location */
                    mEnableLocationButton.showProgress();
                    if (CGApplication.isPlay_Store()) {
                        // check Android permission
                        if (ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // The platform returns false both when the user chose not to be asked
                            // again and when the permission has never been requested, so both
                            // cases lead to the settings dialog below.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 252);
                            } else {
                                // Permission will not be asked anymore (Go to Settings to activate the permission manually)
                                if (UIUtilities.getLocale(requireActivity()).equals("ar")) {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle("تفعيل خدمة تحديد الموقع")
                                            .setMessage("من فضلك اذهب للأعدادات وقم بتفعيل خدمة تحديد الموقع (Location)")
                                            .setPositiveButton("الأعدادات", (dialog, which) -> {
                                                // The flag makes onResume fetch a location and
                                                // reload once the user returns from the settings
                                                // screen.
                                                isGoingToSettingsToRequest = true;
                                                openPermissionSettings();
                                            }).setNegativeButton("إلغاء", (dialog, which) -> {
                                        showIdleEnableButton();
                                        dialog.dismiss();
                                    }).setCancelable(false).create().show();
                                } else {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle("Permissions Required")
                                            .setMessage("You need to enable location for this feature from settings")
                                            .setPositiveButton("Settings", (dialog, which) -> {
                                                isGoingToSettingsToRequest = true;
                                                openPermissionSettings();
                                            }).setNegativeButton("Cancel", (dialog, which) -> {
                                        showIdleEnableButton();
                                        dialog.dismiss();
                                    }).setCancelable(false).create().show();
                                }

                            }

                        } else {
                            // check for GPS services
                            if (isGpsEnabled()) {
                                // When GPS is on, the inherited location request starts;
                                // onLocationChanged or onLocationFailed then leads to
                                // requestHomeData.
                                getLocation();
                            } else {
                                // GPS isn't enabled
                                //GPS service is off => Request Permission to active GPS
                                activeGps();
                            }
                        }
                    } else {
                        // Fused Location provider Kit
                        // check Android permission
                        if (ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // On the HMS path a rationale leads back to
                            // checkLocationKitPermission, which asks with code 1 or 2 depending on
                            // the API level.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                checkLocationKitPermission();
                            } else {

                                // Permission will not be asked anymore (Go to Settings to activate the permission manually)
                                if (UIUtilities.getLocale(requireActivity()).equals("ar")) {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle("تفعيل خدمة تحديد الموقع")
                                            .setMessage("من فضلك اذهب للأعدادات وقم بتفعيل خدمة تحديد الموقع (Location)")
                                            .setPositiveButton("الأعدادات", (dialog, which) -> {
                                                isGoingToSettingsToRequest = true;
                                                // This builds the same app-details settings intent
                                                // as openPermissionSettings, but without the
                                                // new-task flag.
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }).setNegativeButton("إلغاء", (dialog, which) -> {
                                        showIdleEnableButton();
                                        dialog.dismiss();
                                    }).setCancelable(false).create().show();
                                } else {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle("Permissions Required")
                                            .setMessage("You need to enable location for this feature from settings")
                                            .setPositiveButton("Settings", (dialog, which) -> {
                                                isGoingToSettingsToRequest = true;
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }).setNegativeButton("Cancel", (dialog, which) -> {
                                        showIdleEnableButton();
                                        dialog.dismiss();
                                    }).setCancelable(false).create().show();
                                }
                            }

                        } else {
                            // request location through the location kit
                            checkLocationKitPermission();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the GPS or network provider is enabled, or when getBestProvider finds any
     * enabled provider meeting the coarse, low-power criteria. Only a missing LocationManager, or
     * no enabled provider at all, gives false.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String provider = null;
        if (locationManager != null) {
            provider = locationManager.getBestProvider(criteria, true);
        }

        // getBestProvider is called with enabledOnly true, so a non-empty name means that provider
        // is enabled.
        return (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || !TextUtils.isEmpty(provider)));
    }

    /**
     * Opens this app's details page in system settings, where the user can grant location
     * permission by hand.
     */
    private void openPermissionSettings() {
        Uri packageURI = Uri.parse("package:" + requireActivity().getPackageName());
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Handles the three request codes. 252 is the Play path; 1 and 2 are the HMS path for API 28
     * and below and for later versions. Each denial branch ends in a home load without location,
     * except a repeated denial of 252, which only resets the button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 252:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Now enable GPS location
                    if (UIGlobals.getInstance().checkForLocationPermission(requireActivity())) {

                        // When the go-out flag is set, onResume's last-location fetch and delayed
                        // reload handle the location, so no new request starts here.
                        if (!CGApplication.isIsGoOutFromHomeActivity()) {
                            // Check if gps enabled
                            getLocation();
                        }

                    } else {
                        // Request Permission to active GPS
                        activeGps();
                    }
                } else {
                    // Permission has been denied.
                    showIdleEnableButton();
                    if (isFirstTimeClickDeny) {
                        isFirstTimeClickDeny = false;
                        // load home data without a location
                        requestHomeData();
                    }

                }
                break;

            case 1:
                // Both fine and coarse must be granted; for example, coarse granted with fine
                // denied is treated as a denial and loads home data without location.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Start requesting Location
                    requestLocationLKit();
                } else {
                    // Permission has been denied.
                    showIdleEnableButton();
                    requestHomeData();
                }
                break;

            // Unlike code 1, a denial here does not return the button to idle.
            case 2:
                // Background location is not needed: a grant while the app is in use is enough.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Start requesting Location
                    requestLocationLKit();
                } else {
                    // Permission has been denied.
                    requestHomeData();
                }
                break;
        }
    }

    /**
     * Acts only when the button is spinning: the progress is set to -2 and then the idle state is
     * shown. An already idle button is left as it is.
     */
    private void showIdleEnableButton() {
        if (mEnableLocationButton.isProgress()) {
            mEnableLocationButton.setProgress(-2);
            mEnableLocationButton.showIdle();
        }
    }

    /**
     * Hands the base class the shared configuration kept in CGApplication.
     */
    @Override
    public LocationConfiguration getLocationConfiguration() {
        return CGApplication.mLocationConfiguration;
    }


    /**
     * Stores every received location; only the first one triggers a home request, so later fixes
     * are used by the next request.
     */
    @Override
    public void onLocationChanged(final Location location) {
        CGApplication.setLastLocation(location);
        if (isFirstTime) {
            requestHomeData();
            isFirstTime = false;
        }
    }

    /**
     * The failure type is not examined; the settings flag is cleared and home data is loaded with
     * whatever location is stored.
     */
    @Override
    public void onLocationFailed(int type) {

        isGoingToSettingsToRequest = false;
        requestHomeData();
    }

    /**
     * Request code 100 is the Play GPS resolution started in activeGps: success starts a location
     * request, and anything else resets the flags and loads data without a new location. Other
     * request codes are handled by result code only, covering the HMS resolution dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) { // All required changes were successfully made
                getLocation();
            } else {
                showIdleEnableButton();
                isGoingToSettingsToRequest = false;
                CGApplication.setIsGoOutFromHomeActivity(false);
                requestHomeData();
            }
        } else {
            switch (resultCode) {
                // For Fused Location provider Kit cancel button pressed
                case Activity.RESULT_CANCELED:
                    // A cancel stops the HMS dialog from reappearing until the button is tapped or
                    // a home load succeeds; a spinning button is only reset, otherwise home data
                    // loads.
                    isLocationServiceDialogCancelled = true;
                    isGoingToSettingsToRequest = false;
                    if (mEnableLocationButton.isProgress()) {
                        mEnableLocationButton.setProgress(-2);
                        mEnableLocationButton.showIdle();
                    } else {
                        requestHomeData();
                    }
                    break;
                // For Fused Location provider Kit allow button pressed
                case Activity.RESULT_OK:
                    // On the Play path the stored location is used for the reload; on the HMS path
                    // updates are requested again, and the first fix, or a favorites change,
                    // triggers the load.
                    mEnableLocationButton.showProgress();
                    if (CGApplication.isPlay_Store()) {
                        isGoingToSettingsToRequest = false;
                        // For PlayStore
                        requestHomeData();
                    } else {
                        // For Fused Location provider Kit
                        requestLocationLKit();
                    }
                    break;
            }
        }
    }


    /*
        For Play store only
     */
    private boolean isLocationEnabled() {
        // Unlike isGpsEnabled, only the GPS and network providers count here.
        LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Get the users last known location if exists
     */
    private void getLastLocation() {
        if (isLocationEnabled()) {
            // Without fine or coarse permission it returns quietly; the delayed reload in onResume
            // still runs.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Only a non-null result replaces the stored location; this call does not request data
            // itself.
            mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                Location location = task.getResult();
                if (location != null) {
                    CGApplication.setLastLocation(location);
                }
            });
        } else {
            // With both providers off, the user is asked to enable high-accuracy location instead.
            activeGps();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
