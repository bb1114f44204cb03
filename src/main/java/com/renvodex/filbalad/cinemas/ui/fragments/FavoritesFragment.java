/*
 * Shows the user's favorite cinemas as a list, or an empty view when there are none, and refreshes
 * the list from the server when flagged. `onCreateView` binds views and draws from the favorites
 * held in `UIGlobals`. `onResume` either fetches with request code "2", when `UIGlobals` marks
 * favorites as changed, or redraws from the cached list through `sendDataTobeShown` under code
 * "100". `sendDataTobeShown` stores the list back into `UIGlobals`, redraws, clears the changed
 * flag, and records load time only for code "2". The request URL carries the stored favorite
 * cinema ids.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.HomeObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceFragment;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.FavoriteCinemasAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;
import java.util.Objects;

public class FavoritesFragment extends ServiceFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.custom_toolbar_title)
    TextView mCustomToolbarTitle;
    @BindView(R.id.loading_indicator)
    LoaderView mLoaderView;
    @BindView(R.id.empty_data_container)
    View mEmptyDataContainer;
    @BindView(R.id.favorite_cinemas_home_list)
    RecyclerView mFavoriteCinemasHomeList;

    /**
     * Set when a request starts and read when its answer or error arrives; the redraw from the
     * cache ("100") is no request and is not timed.
     */
    private Long mRequestTime;

    /**
     * Inflates the view of the fragment
     *
     * @return return the created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        try {
            // A failure here is only logged, so `handleData` and `handleSponsor` still run and a
            // view is always returned.
            initView(view);
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
        handleData();
        handleSponsor(UIGlobals.getInstance().getAppInfo(), view);
        return view;
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        return CGApplication.mLocationConfiguration;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        ((MainActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(mToolbar);

        // Only the exact locale "en" gets the English title; every other locale gets the Arabic
        // one.
        if (UIUtilities.getLocale(getActivity()).equals("en")) {
            mCustomToolbarTitle.setText("My Favorite Cinemas");
        } else {
            mCustomToolbarTitle.setText("السينمات المفضلة");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Add FireBase Analytics
        FirebaseAnalytics.getInstance(Objects.requireNonNull(getActivity())).setCurrentScreen(getActivity(), "Favorites", "Favorites");
        // `sendDataTobeShown` clears this flag, so after one successful fetch each later resume
        // takes the cached redraw path until something sets the flag again.
        if (UIGlobals.getInstance().isFavoritesListDataChanged()) {
            requestFavoritesData();
        } else {
            invalidateFavorites();
        }
    }

    private void requestFavoritesData() {
        // The loader stays visible until `sendDataTobeShown` or `handleException` hides it. Both
        // read `mRequestTime` to report how long the request took.
        mLoaderView.setVisibility(View.VISIBLE);
        mRequestTime = GoogleAnalyticsUtilities.startTimer();
        executeService("2");
    }

    private void handleData() {
        try {
            // A null or empty list shows the empty container. Otherwise a fresh adapter is
            // attached on every call, with `invalidateFavorites` passed so the adapter can trigger
            // a redraw.
            ArrayList favoriteCinemas = UIGlobals.getInstance().getFavoriteCinemas();
            if (favoriteCinemas != null && favoriteCinemas.size() > 0) {
                mEmptyDataContainer.setVisibility(View.GONE);
                mFavoriteCinemasHomeList.setVisibility(View.VISIBLE);
                mFavoriteCinemasHomeList.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                mFavoriteCinemasHomeList.setItemAnimator(new DefaultItemAnimator());
                mFavoriteCinemasHomeList.setAdapter(new FavoriteCinemasAdapter(getActivity(), favoriteCinemas, this::invalidateFavorites, true));
            } else {
                mEmptyDataContainer.setVisibility(View.VISIBLE);
                mFavoriteCinemasHomeList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void invalidateFavorites() {
        // Wraps the cached favorites in a `HomeObject` so they follow the same display path as a
        // server answer. Code "100" keeps this redraw out of the timing report.
        HomeObject data = new HomeObject();
        data.setFavoriteCinemas(UIGlobals.getInstance().getFavoriteCinemas());
        sendDataTobeShown(data, "100");
    }

    private void handleSponsor(AppInfo appInfoObject, View rootView) {
        // Show the sponsor image when the sponsor is active for this app version
        try {
            // The sponsor appears only when its active flag equals 1 and the current version code
            // is in the enabled list. A missing `AppInfo` or sponsor lands in the catch and is
            // only logged.
            if (appInfoObject.getSponsor().getIsActive() == 1 && appInfoObject.getSponsorAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(Objects.requireNonNull(getActivity())))) {
                UIUtilities.setSponsor(getActivity(), rootView.findViewById(R.id.sponsor_image));
            }
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
    }


    @Override
    protected String getUriParameters(String requestCode) {
        // Builds the query tail appended after `getDefaultData`. The ids go through
        // `UIUtilities.parseArrayList` with a comma separator, giving "&cinemaIds=" plus that
        // result. With no ids, or an empty result, the tail is empty and no `cinemaIds` parameter
        // is sent.
        StringBuilder urlParameters = new StringBuilder();
        ArrayList<String> favoritesCinemas = UIGlobals.getInstance().getFavorites().getFavoritesCinemas();
        String favoritesIDs = "";
        if (favoritesCinemas.size() > 0) {
            favoritesIDs = UIUtilities.parseArrayList(favoritesCinemas, ",");
        }
        if (!TextUtils.isEmpty(favoritesIDs)) {
            urlParameters.append("&cinemaIds=").append(favoritesIDs);
        }
        return urlParameters.toString();
    }

    @Override
    protected String getCompleteUrl(String requestCode) {
        // Only code "2" has an endpoint. The result is `HOME_URL` + "?" + default data + the
        // optional "&cinemaIds=..." part; any other code yields an empty string.
        if (requestCode.equals("2")) {
            return ServiceUrls.HOME_URL + "?" + this.getDefaultData() + getUriParameters(requestCode);
        } else {
            return "";
        }
    }

    @Override
    protected void sendDataTobeShown(Object serviceResponse, String requestCode) {
        mLoaderView.setVisibility(View.GONE);
        // The cast assumes every response arriving here is a `HomeObject`, both the server's
        // answer and the one built by `invalidateFavorites`.
        HomeObject data = (HomeObject) serviceResponse;
        // The list must be stored first, because `handleData` reads favorites from `UIGlobals`,
        // not from `data`.
        UIGlobals.getInstance().setFavoriteCinemas(data.getFavoriteCinemas());
        handleData();
        UIGlobals.getInstance().setFavoritesListDataChanged(false);
        // Analytics Tracker
        if (requestCode.equals("2") && this.isVisible() && getActivity() != null) {
            GoogleAnalyticsUtilities.setTracker(getActivity(), "Favorites", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
        }
    }

    @Override
    protected String getRequestBody(String requestCode) {
        // The request has no body; all input travels in the URL built by `getCompleteUrl`.
        return "";
    }

    @Override
    protected void handleException(String requestCode, String errorCode) {
        mLoaderView.setVisibility(View.GONE);
        // A failure hides the loader and reports the elapsed time with a false outcome. The
        // changed flag stays set, so the next `onResume` requests again. `requireNonNull` throws
        // if the fragment has already detached.
        GoogleAnalyticsUtilities.setTracker(Objects.requireNonNull(getActivity()), "Favorites", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationFailed(int type) {
    }
}
