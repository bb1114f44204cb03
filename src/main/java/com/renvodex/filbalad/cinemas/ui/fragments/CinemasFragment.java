/*
 * Shows a paged, searchable and filterable list of cinemas, and drives the location permission and
 * settings prompts needed for nearby sorting. Search, sorting, 3D, price range and the last
 * location are read from shared UIGlobals and CGApplication state to build each request URL.
 * Service ID "3" loads list pages of 50 and service ID "8" loads the filter options. Pages are
 * appended as the user scrolls. isRunning, isHasMore and mPageNumber keep one request in flight at
 * a time, so any change of criteria must call resetList before requestCinemasList. Nearby sorting
 * takes one of two location paths, chosen by CGApplication.isPlay_Store(): the base-class location
 * flow, or Huawei Location Kit.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.LocationSettingsStatusCodes;
import com.huawei.hms.location.SettingsClient;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.engine.responseItems.FiltersObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceFragment;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterCinemaPriceRangeDialog;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterCinemaSortDialog;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterListener;
import com.renvodex.filbalad.cinemas.ui.activities.selection.SelectionActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.CinemasListAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanCheckBox;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanDropdownBox;
import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.LocationUtil;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.PermissionsUtil;
import com.renvodex.filbalad.cinemas.ui.utilities.UIConstants;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Receives clicks from the sorting, 3D, price-range and refresh views, and filter-dialog results
 * through FilterListener.onSelect.
 */
public class CinemasFragment extends ServiceFragment implements View.OnClickListener, FilterListener {

    private final String TAG = "CinemasFragment";

    /**
     * Scroll distance, in items, that triggers the next page. With 50 loaded items, a last visible
     * position of 47 gives 50 <= 47 + 3, so another page is requested.
     */
    private static int mVisibleThreshold = 3;
    /**
     * Written during URL building from CGApplication.getLastLocation; it holds the coordinates
     * sent with the latest request.
     */
    private Location mLocation;

    /**
     * Shown only when a completed list load leaves the adapter with zero items.
     */
    @BindView(R.id.empty_data_container)
    View mEmptyView;


    private View mViewFragment;

    @BindView(R.id.cinemas_list)
    RecyclerView mCinemasList;
    /**
     * Keeps the runnable last built by getSearchRunnable; each call replaces it with a new
     * instance.
     */
    private Runnable mSearchRunnable;

    /**
     * Set in onAttach from the attaching context.
     */
    private Context mContext;

    @BindView(R.id.filter_3d_button)
    CustomBeanCheckBox mFilter3DButton;

    @BindView(R.id.sorting_button)
    CustomBeanDropdownBox mSortingButton;

    @BindView(R.id.filter_price_range_button)
    CustomBeanDropdownBox mFilterPriceRangeButton;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Retry panel, shown when a request fails while the list is still empty.
     */
    @BindView(R.id.refresh_container)
    View mRefreshView;

    @BindView(R.id.banner_view)
    AdView mStickyBanner;

    /**
     * Comes from the "country" argument and is passed to getDefaultData for both service URLs. It
     * stays null when the fragment has no arguments.
     */
    private String mCustomCountry;
    /**
     * Start mark from GoogleAnalyticsUtilities.startTimer. It is ended on success or on failure so
     * that the request duration is reported.
     */
    private Long mRequestTime;
    /**
     * Becomes true once the first list result arrives; after that, setupView also sends page
     * tracking.
     */
    private boolean mDataRequested;

    /**
     * Debounces typed search text. Only one delayed search is pending at a time, because each
     * change removes every queued callback before posting a new one.
     */
    private Handler mDelayedSearchHandler = new Handler();

    /**
     * True from requestCinemasList until the result or the error comes back. It blocks new page
     * requests and 3D toggling.
     */
    private boolean isRunning;
    private boolean isScrolling;
    /**
     * Cleared when a page returns fewer than 50 cinemas or the list ends up empty.
     * requestCinemasList does nothing while it is false.
     */
    private boolean isHasMore;
    /**
     * One-based number of the next page to request. It only advances after a full page of 50.
     */
    private int mPageNumber;
    /**
     * Static, so the flag outlives this fragment instance. It is set when a dialog sends the user
     * to settings, and it is checked and cleared in onActivityResult.
     */
    public static boolean isGoingToSettingsToRequestLocation = false;

    /**
     * Hands the app-wide location configuration held by CGApplication to the base fragment.
     */
    @Override
    public LocationConfiguration getLocationConfiguration() {
        return CGApplication.mLocationConfiguration;
    }

    public CinemasFragment() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * The view must be inflated and stored before setupView runs, because binding and the first
     * request both use mViewFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the "en" locale gets the English layout; any other locale falls back to the Arabic
        // layout.
        if(UIUtilities.getLocale(requireContext()).equals("en")) {
            mViewFragment = inflater.inflate(R.layout.fragment_cinemas, container, false);
        } else {
            mViewFragment = inflater.inflate(R.layout.fragment_cinemas_ar, container, false);
        }
        setupView();
        return mViewFragment;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        ((MainActivity) getActivity()).setSupportActionBar(mToolbar);
        // Without this call, onCreateOptionsMenu is not invoked and no search view appears.
        setHasOptionsMenu(true);

        mSortingButton.setOnClickListener(this);
        mFilter3DButton.setOnClickListener(this);
        mFilterPriceRangeButton.setOnClickListener(this);
        mRefreshView.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mStickyBanner.pause();
        super.onPause();
    }

    /**
     * Any failure, such as a null appInfo or a missing sponsor, is logged and swallowed so that
     * setup continues.
     */
    private void handleSponsor(AppInfo appInfo, View view)
    {
        try {
            // The sponsor image shows only when the active flag equals exactly 1 and the running
            // version code is in the enabled list.
            if(appInfo.getSponsor().getIsActive() == 1 && appInfo.getSponsorAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(requireContext()))) {
                UIUtilities.setSponsor(requireContext(), view.findViewById(R.id.sponsor_image));
            }
        } catch (Throwable t) {
            Logger.Log_E(t);
        }
    }

    /**
     * Starts loading the next page unless a request is already in flight or paging has ended.
     */
    private void requestCinemasList()
    {
        // When isHasMore is false this is a no-op. Callers that change criteria call resetList
        // first to turn paging back on.
        if(!isRunning && isHasMore)
        {
            // Set before the request so that scroll events arriving meanwhile cannot start a
            // second request.
            isRunning = true;
            if(mCinemasList != null && mCinemasList.getAdapter() != null)
                ((CinemasListAdapter)mCinemasList.getAdapter()).setDisplayLoadMore(true);
            mRefreshView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mRequestTime = GoogleAnalyticsUtilities.startTimer();
            // "3" is the list service ID; getCompleteUrl and getUriParameters build its URL from
            // the current page and filters.
            executeService("3");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.menu_main, menu);

        // The search view is the action view of the action_search item in menu_main.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_view_cinema));
        // With no width cap, the search view can stretch across the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Logger.Log_D("Cinema Search (onQueryTextSubmit):"+query);

                // An empty submit is ignored. A non-empty one searches at once instead of waiting
                // for the debounce.
                if(!TextUtils.isEmpty(query)) {
                    UIGlobals.getInstance().setCinemaListSearchQuery(query);
                    getSearchRunnable().run();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Logger.Log_D("Cinema Search (onQueryTextChange):"+newText);

                // The query is stored on every change, so any request issued meanwhile, even one
                // from scrolling, already carries the new text.
                UIGlobals.getInstance().setCinemaListSearchQuery(newText);
                if(TextUtils.isEmpty(newText)) {
                    getSearchRunnable().run();
                } else {
                    // Passing null removes every callback queued on this handler, so only the
                    // newest text is searched. For example, typing "abc" quickly leaves one
                    // search, run 1500 ms after "c".
                    mDelayedSearchHandler.removeCallbacksAndMessages(null);
                    // Non-empty text waits 1.5 seconds; clearing the text runs the search at once
                    // and reloads the unfiltered list.
                    mDelayedSearchHandler.postDelayed(getSearchRunnable(), 1500);
                }
                return false;
            }
        });

        // Reloads only when a query was active. Clearing it first keeps &query out of the next
        // URL.
        searchView.setOnCloseListener(() -> {

            if (!TextUtils.isEmpty(UIGlobals.getInstance().getCinemaListSearchQuery()))
            {
                UIGlobals.getInstance().setCinemaListSearchQuery("");

                resetList();
                ((CinemasListAdapter) Objects.requireNonNull(mCinemasList.getAdapter())).clearCinemas();
                requestCinemasList();
            }
            return false;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a fresh runnable on each call. When run, it restarts paging at page 1, empties the
     * adapter and requests the first page with the current query.
     */
    private Runnable getSearchRunnable()
    {
        return mSearchRunnable = () -> {
            resetList();
            ((CinemasListAdapter) Objects.requireNonNull(mCinemasList.getAdapter())).clearCinemas();
            requestCinemasList();
        };
    }

    /**
     * Builds the list query for service "3"; any other ID yields an empty string. Example: Rating
     * sorting, page 2, 3D on, no location, price 0 and query "cine max" give "&sorting=<api
     * name>&direction=desc&page=2&pagesize=50&is3d=true&query=cine%20max".
     */
    @Override
    protected String getUriParameters(String serviceID) {
        StringBuilder data = new StringBuilder();
        if (serviceID.equals("3")) {
            data.append("&sorting=");
            data.append(UIGlobals.getInstance().getCinemaSorting().getApiName());

            // A-Z, area and nearby sort ascending and rating sorts descending. Any other sorting
            // sends no direction.
            switch (UIGlobals.getInstance().getCinemaSorting()) {
                case AZ:
                case AZ_ar:
                    data.append("&direction=asc");
                    break;

                case Area:
                case Area_ar:
                    data.append("&direction=asc");
                    break;
                case NearBy:
                case NearBy_ar:
                    data.append("&direction=asc");
                    break;
                case Rating:
                case Rating_ar:
                    data.append("&direction=desc");
                    break;
                default:
                    break;
            }

            // Page size 50 must match the 50-row checks in sendDataTobeShown, which treat a
            // shorter page as the last one.
            data.append("&page=");
            data.append(mPageNumber);
            data.append("&pagesize=");
            data.append(50);

            try {
                // Coordinates are added only when location is available and a last fix exists. The
                // assignment inside the condition also stores the fix in mLocation. Any exception
                // is printed, and the URL is built without coordinates.
                if (UIGlobals.getInstance().getLocationAvailable(requireContext()) && (mLocation = CGApplication.getLastLocation()) != null) {
                    data.append("&lng=");
                    data.append(mLocation.getLongitude());
                    data.append("&lat=");
                    data.append(mLocation.getLatitude());
                    Logger.Log_D("Location: " + mLocation.getLatitude() + "," + mLocation.getLongitude());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (UIGlobals.getInstance().isCinemaListIs3D()) {
                data.append("&is3d=true");
            }

            // A price range of 0 or below means no price filter, so the parameter is left out.
            if (UIGlobals.getInstance().getPriceRangeFilter() > 0) {
                data.append("&priceRange=");
                data.append(UIGlobals.getInstance().getPriceRangeFilter());
            }

            // Uri.encode percent-encodes the query so that spaces and '&' cannot break the
            // parameter list.
            if (!TextUtils.isEmpty(UIGlobals.getInstance().getCinemaListSearchQuery())) {
                data.append("&query=");
                data.append(Uri.encode(UIGlobals.getInstance().getCinemaListSearchQuery()));
            }
        }
        return data.toString();
    }

    /**
     * Both services send their data in the URL, so the body stays empty.
     */
    @Override
    protected String getRequestBody(String serviceID) {
        return "";
    }

    /**
     * "3" appends the paging and filter parameters to the default data; "8" sends the default data
     * only. Unknown IDs yield an empty URL.
     */
    @Override
    protected String getCompleteUrl(String serviceID) {
        if (serviceID.equals("3")) {
            return ServiceUrls.CINEMA_LIST_URL + "?" + getDefaultData(mCustomCountry) + getUriParameters(serviceID);
        } else if (serviceID.equals("8")) {
            return ServiceUrls.FILTERS_URL + "?" + getDefaultData(mCustomCountry);
        } else {
            return "";
        }
    }

    /**
     * Handles a successful result for either service ID.
     */
    @Override
    protected void sendDataTobeShown(Object data, String serviceID) {
        if (serviceID.equals("3")) {
            mDataRequested = true;
            // Unchecked cast: service "3" results are expected to be an ArrayList of Cinema, and a
            // null list skips the adapter update.
            ArrayList<Cinema> cinemas = (ArrayList<Cinema>) data;

            try {

                if (cinemas != null) {

                    // The adapter is replaced when none exists, when it is empty, or when the
                    // shared data-changed flag is set; the flag is then cleared. Otherwise the new
                    // page is appended. Any exception here is swallowed, so isRunning is still
                    // reset below.
                    if (mCinemasList.getAdapter() == null || mCinemasList.getAdapter().getItemCount() <= 0 ||
                        UIGlobals.getInstance().isCinemaListDataChanged()) {
                        mCinemasList.setAdapter(new CinemasListAdapter(requireActivity(), cinemas, true));
                        UIGlobals.getInstance().clearIsCinemaListDataChanged();
                        // A full page means more may follow. For example, page 1 returns 50 rows
                        // and mPageNumber becomes 2; page 2 returns 12 rows and paging stops,
                        // hiding the load-more footer.
                        if (cinemas.size() >= 50) {
                            mPageNumber = mPageNumber + 1;
                        } else {
                            setHasMore(false);
                        }
                    } else {
                        ((CinemasListAdapter) mCinemasList.getAdapter()).appendCinemas(cinemas);

                        if (cinemas.size() >= 50) {
                            mPageNumber = mPageNumber + 1;
                        } else {
                            setHasMore(false);
                        }
                    }
                }
            } catch (Exception ee) {
            }

            // An empty list after loading shows the empty view and stops paging until a reset.
            if (mCinemasList.getAdapter() != null && mCinemasList.getAdapter().getItemCount() <= 0) {

                mEmptyView.setVisibility(View.VISIBLE);
                setHasMore(false);
                mPageNumber = 1;
            }

            // Cleared only after the adapter is updated, so scroll callbacks fired by the update
            // cannot request a page too early.
            isRunning = false;

            // Timing is reported only while the fragment is visible.
            if (isVisible()) {
                // Google Analytics page tracking
                GoogleAnalyticsUtilities.setTracker(requireActivity(), "Cinema List", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
            }
        } else if (serviceID.equals("8")) {
            // Cached globally, so later setups skip service "8" and enable the filters at once.
            UIGlobals.getInstance().setFilters((FiltersObject) data);

            setFiltersEnabled(true);
        }
    }

    /**
     * isHasMore is left unchanged, so a later scroll can retry the same page. The whole block is
     * guarded, so failures such as a detached fragment are ignored.
     */
    @Override
    protected void handleException(String serviceID, String messageBody) {
        try {
            isRunning = false;

            if(mCinemasList != null && mCinemasList.getAdapter() != null)
                ((CinemasListAdapter)mCinemasList.getAdapter()).setDisplayLoadMore(false);

            // With rows already shown, a toast keeps them in place; an empty list shows the retry
            // panel instead.
            if(mCinemasList != null && mCinemasList.getAdapter() != null && mCinemasList.getAdapter().getItemCount() > 0)
                Toast.makeText(requireContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
            else
                mRefreshView.setVisibility(View.VISIBLE);

            GoogleAnalyticsUtilities.setTracker(requireActivity(), "Cinema List", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
        }
        catch (Exception exc) {

        }
    }

    /**
     * Runs on every view creation. It binds views, resets paging and search state, wires the 3D
     * toggle and the scroll paging, then issues the first request through checkAndSubmitFilters,
     * so the empty adapter must be installed before that call.
     */
    private void setupView() {

        try {
            initView(mViewFragment);
        } catch (Throwable t){
            Logger.Log_E(t);
        }

        // Reports the screen name to Firebase Analytics each time the view is set up.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), "Cinema List", "Cinema List");

        if (mDataRequested) {
            // Google Analytics page tracking
            GoogleAnalyticsUtilities.setTracker(requireActivity(), "Cinema List");
        }

        // Pairs with mStickyBanner.pause() in onPause.
        mStickyBanner.resume();

        // Paging restarts at page 1 with an empty search, because the view and menu are rebuilt
        // while this instance's fields may hold old values.
        isRunning = false;
        isHasMore = true;
        mPageNumber = 1;
        UIGlobals.getInstance().setCinemaListSearchQuery("");

        // Get the custom country from the arguments, if any
        Bundle arguments = getArguments();
        // Without arguments, mCustomCountry keeps its previous value, which is null on first
        // creation.
        if (arguments != null) {
            mCustomCountry = arguments.getString("country", "");
        }

        // A change is applied only when no request is running; it then becomes the shared 3D
        // filter and the list reloads from page 1.
        mFilter3DButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isRunning) {
                UIGlobals.getInstance().setCinemaListIs3D(isChecked);
                resetList();
                requestCinemasList();
            } else {
                // A change made during a running request is reverted, so the box keeps matching
                // the filter the pending request uses.
                buttonView.setChecked(!isChecked);
            }
        });

        // Vertical, non-reversed layout. The scroll listener below casts the layout manager to
        // LinearLayoutManager, so the two must stay in step.
        mCinemasList.setLayoutManager(new LinearLayoutManager(requireContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mCinemasList.setItemAnimator(new DefaultItemAnimator());
        // An empty adapter is installed at once, so the null checks on getAdapter pass and the
        // first result replaces it because its item count is 0.
        mCinemasList.setAdapter(new CinemasListAdapter(requireActivity(), new ArrayList<>(), true));

        // Requests more when the last visible position comes within mVisibleThreshold of the end.
        // requestCinemasList still refuses when paging has ended.
        mCinemasList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(recyclerView.getLayoutManager());
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    if (!isRunning && totalItemCount <= (lastVisibleItem + mVisibleThreshold)) {
                        isScrolling = true;
                        requestCinemasList();
                    }
                }catch (Throwable t){
                    Logger.Log_E(t);
                }
            }
        });

        // Syncs the filter buttons and sends the first list request.
        checkAndSubmitFilters();

        handleSponsor(UIGlobals.getInstance().getAppInfo(), mViewFragment);

        // Filter options load once per process. The 3D and price buttons stay disabled until the
        // "8" result arrives.
        if (UIGlobals.getInstance().getFilters() == null) {
            executeService("8");
            setFiltersEnabled(false);
        } else {
            setFiltersEnabled(true);
        }

        // Load ADS
        UIUtilities.adsManager.loadBanner(mStickyBanner, mViewFragment.findViewById(R.id.sticky_banner_container));
    }

    /**
     * With location permission granted, it fetches a fresh fix when the shared sorting is the
     * second sorting object. The fix then reloads the list through onLocationChanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(PermissionsUtil.getInstance().isPermissionGranted(requireContext())) {
            // Compared by reference against the shared sorting list, so only that exact object
            // matches.
            if (UIGlobals.getInstance().getCinemaSorting() == UIConstants.getCinemaSortingObjects().get(1)) {
                getLocation();
            } else if (UIGlobals.getInstance().getCinemaSorting() == UIConstants.getCinemaSortingObjects().get(1)) {
                checkAndSubmitFilters();
            }
        }
    }

    /**
     * Brings the sorting and price buttons in line with the shared filters, then restarts the list
     * from page 1.
     */
    private void checkAndSubmitFilters()
    {
        isScrolling = false;

        mSortingButton.setSelectedTitle(UIGlobals.getInstance().getCinemaSorting().getName());

        mFilterPriceRangeButton.setChecked(UIGlobals.getInstance().getPriceRangeFilter() > 0);

        // The price title is formatted by convertPriceDecimalToString and then by
        // replaceEnglishNumerals; the title is empty when no price filter is set.
        mFilterPriceRangeButton.setSelectedTitle(UIGlobals.getInstance().getPriceRangeFilter() > 0 ? UIUtilities.replaceEnglishNumerals(UIUtilities.convertPriceDecimalToString(UIGlobals.getInstance().getPriceRangeFilter())) : "");

        // Needed because requestCinemasList does nothing once isHasMore is false.
        resetList();
        requestCinemasList();
    }

    /**
     * Sets page 1 and turns paging and the load-more footer back on, then empties the current
     * adapter.
     */
    private void resetList() {
        mPageNumber = 1;
        setHasMore(true);
        if(mCinemasList != null && mCinemasList.getAdapter() != null)
            ((CinemasListAdapter)mCinemasList.getAdapter()).clearCinemas();
    }

    /**
     * Keeps the paging flag and the adapter's load-more footer in step.
     */
    private void setHasMore(boolean hasMore) {
        isHasMore = hasMore;
        if(mCinemasList.getAdapter() != null)
            ((CinemasListAdapter)mCinemasList.getAdapter()).setDisplayLoadMore(hasMore);
    }

    /**
     * The sort and price dialogs report back through onSelect, since this fragment is passed as
     * their listener. Clicks on the 3D box match no case; its changes go through the
     * checked-change listener set in setupView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sorting_button:
                Log.e(TAG, "sort select");
                try {
                    FilterCinemaSortDialog.getInstance().show(requireActivity(), this);
                }
                catch (Exception exc) {
                    Log.e(TAG, "sort CinemaSortDialog exception : " + exc.getMessage());
                }
                break;

            case R.id.filter_price_range_button:
                FilterCinemaPriceRangeDialog.getInstance().show(requireActivity(), this);
                break;

            // The retry resets paging without clearing the adapter, so a failed first load can be
            // requested again from page 1.
            case R.id.refresh_container:
                // Perform refresh here
                mPageNumber = 1;
                setHasMore(true);
                requestCinemasList();
                break;
        }
    }

    /**
     * Only the 3D and price controls are toggled; sorting stays usable while filters load.
     */
    private void setFiltersEnabled(boolean value) {
        mFilter3DButton.setEnabled(value);
        mFilterPriceRangeButton.setEnabled(value);
    }

    /**
     * Launches the selection screen with the given type. Request code 545 is the code that
     * onActivityResult checks for.
     */
    private void startSelectionActivity(int activityType) {
        Intent selectionIntent = new Intent(requireContext(), SelectionActivity.class);
        selectionIntent.putExtra("selectionType", activityType);
        // 545 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(selectionIntent, 545);
    }

    /**
     * AlertDialog.show does not block, so the checks after the dialog branch run at once with the
     * flag values present at that moment, not after the user taps a button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from startSelectionActivity (request code 545) with RESULT_OK are
        // handled here.
        if(requestCode == 545 && resultCode == Activity.RESULT_OK)
        {
           // The app-level flag asks for the location prompt once; it is cleared before anything
           // else runs.
           if(CGApplication.isIsRequestToShowLocationPermissionDialog()) {

                CGApplication.setIsRequestToShowLocationPermissionDialog(false);

                // Coarse location granted: the empty view is hidden, a fresh empty adapter is
                // installed, and a location fix is requested; onLocationChanged later reloads the
                // list.
                if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    mEmptyView.setVisibility(View.GONE);
                    mCinemasList.setAdapter(new CinemasListAdapter(requireActivity(), new ArrayList<>(), true));

                    // Do something for coarse location
                    getLocation();
                } else {

                    // The Arabic-locale dialog is shown only for "ar"; every other locale gets the
                    // English one. Both positive buttons lead to openPermissionOrGPSSettings.
                    if(UIUtilities.getLocale(requireContext()).equals("ar")) {
                        new AlertDialog.Builder(requireContext())
                                .setTitle("تفعيل خدمة تحديد الموقع")
                                .setMessage("من فضلك اذهب للأعدادات وقم بتفعيل خدمة تحديد الموقع (Location)")
                                .setPositiveButton("الأعدادات", (dialog, which) -> {
                                    CGApplication.setIsRequestToShowLocationPermissionDialog(false);
                                    // Marks the trip to settings, so the returning activity result
                                    // can fetch a location instead of reloading.
                                    isGoingToSettingsToRequestLocation = true;
                                    openPermissionOrGPSSettings();
                                    dialog.dismiss();
                                })
                                .setNegativeButton("إلغاء", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(requireContext())
                                .setTitle("Permissions Required")
                                .setMessage("You need to enable location for this feature from settings")
                                .setPositiveButton("Settings", (dialog, which) -> {
                                    CGApplication.setIsRequestToShowLocationPermissionDialog(false);
                                    isGoingToSettingsToRequestLocation = true;
                                    openPermissionOrGPSSettings();
                                    dialog.dismiss();
                                })
                                .setNegativeButton("Cancel", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
           }

           // If the user came back from settings with permission now granted, a location fix is
           // fetched. Otherwise the list reloads, and a stored rejection flag is cleared once it
           // is consumed.
           if(isGoingToSettingsToRequestLocation && UIGlobals.getInstance().checkForLocationPermission(requireContext())) {

               isGoingToSettingsToRequestLocation = false;

               getLocation();
           } else if(!CGApplication.isUserRejectedToAllowLocationPermission()) {
               if (isGoingToSettingsToRequestLocation) {
                   isGoingToSettingsToRequestLocation = false;
               }
               // When the user has not rejected location, any pending settings flag is dropped and
               // the list reloads.
               checkAndSubmitFilters();
           } else {
               // The rejection is consumed once, so the next result takes the normal path.
               CGApplication.setUserRejectedToAllowLocationPermission(false);
               checkAndSubmitFilters();
           }
        }
    }

    /**
    * Listen Each location change
    **/
    @Override
    public void onLocationChanged(@NonNull Location location)
    {
        // Each new fix switches the shared sorting to the second sorting object.
        UIGlobals.getInstance().setCinemaSorting(UIConstants.getCinemaSortingObjects().get(1));

        // Stored app-wide, so that getUriParameters adds lat/lng to the next request.
        CGApplication.setLastLocation(location);

        checkAndSubmitFilters();
    }

    /**
     * Opens the app-details screen when the permission is missing, or else the location-source
     * screen when GPS is off. When both are already fine, nothing is opened.
     */
    private void openPermissionOrGPSSettings()
    {
        // Calls onPause, which pauses the banner and the base fragment, before leaving for
        // settings.
        onPause();

        // The permission is checked before GPS, so a user lacking both first goes to app details.
        if (!PermissionsUtil.getInstance().isPermissionGranted(requireContext())) {

            Intent myAppSettings = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+ requireContext().getPackageName()));//name of package
            myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
            myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myAppSettings);

        } else if (!LocationUtil.getInstance().isGpsEnabled(requireContext())) {
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settingsIntent);
        }
    }

    /**
     * Stores the context before super.onAttach runs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called by the sort and price dialogs after the shared filters change. Both dialogs are
     * dismissed afterwards, unless an exception is thrown before that point.
     */
    @Override
    public void onSelect() {

        Log.e(TAG, "filter selected : " + UIGlobals.getInstance().getCinemaSorting().getName() + " // " + UIGlobals.getInstance().getPriceRangeFilter());

        try {
            // Both nearby variants wait for a location instead of reloading. The path depends on
            // the store build: the Play path and the Huawei path.
            if (UIGlobals.getInstance().getCinemaSorting().equals(CinemaSorting.NearBy) || UIGlobals.getInstance().getCinemaSorting().equals(CinemaSorting.NearBy_ar))
            {
                Log.e(TAG, "filter selected : nearby");
                if(CGApplication.isPlay_Store()) {
                    handleFilterSelectionFromGooglePlay();
                } else {
                    handleFilterSelectionFromAppGallery();
                }
            }
            else if (UIGlobals.getInstance().getCinemaSorting().equals(CinemaSorting.AZ) ||  UIGlobals.getInstance().getCinemaSorting().equals(CinemaSorting.AZ_ar))
            {
                Log.e(TAG, "filter selected : AZ");
                // Both A-Z variants become the first sorting object before the list reloads.
                UIGlobals.getInstance().setCinemaSorting(UIConstants.getCinemaSortingObjects().get(0));
                checkAndSubmitFilters();
            }
            else
            {
                // Rating and area need no location: the list reloads as it is.
                checkAndSubmitFilters();
            }

            // Reached for every sorting choice, so whichever dialog opened is closed.
            FilterCinemaSortDialog.getInstance().dismiss();
            FilterCinemaPriceRangeDialog.getInstance().dismiss();
        }
        catch (Exception exc) {
            Log.e(TAG, "filter selected exception : " + exc.getMessage());
        }
    }

    /**
     * Handling Location Flow For Google Play Apps
     */

    private void handleFilterSelectionFromGooglePlay() {
        // Fetches a location only when both the permission and GPS are on; otherwise it asks the
        // user to open settings.
        if(PermissionsUtil.getInstance().isPermissionGranted(requireContext()) && LocationUtil.getInstance().isGpsEnabled(requireContext())) {
            getLocation();
        } else {
            openLocationDialog();
        }
    }

    /**
     * Handling Location Flow For Huawei App Gallery
     */

    private void handleFilterSelectionFromAppGallery() {
        // A granted permission, or a case where Android wants a rationale, goes to
        // checkLocationKitPermission. Otherwise the user is sent to the app-details settings
        // screen.
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationKitPermission();
        } else {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial, so both of those cases get the settings dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                checkLocationKitPermission();
            } else {
                // The Arabic-locale dialog is shown only for "ar". In both dialogs, cancelling
                // records the rejection and falls back to the first sorting object.
                if(UIUtilities.getLocale(requireContext()).equals("ar")) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle("تفعيل خدمة تحديد الموقع")
                            .setMessage("من فضلك اذهب للأعدادات وقم بتفعيل خدمة تحديد الموقع (Location)")
                            .setPositiveButton("الأعدادات", (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            })
                            .setNegativeButton("إلغاء", (dialog, which) -> {
                                // The rejection is later read in onActivityResult, which then
                                // reloads and clears it.
                                CGApplication.setUserRejectedToAllowLocationPermission(true);
                                UIGlobals.getInstance().setCinemaSorting(UIConstants.getCinemaSortingObjects().get(0));
                                dialog.dismiss();
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(requireContext())
                            .setTitle("Permissions Required")
                            .setMessage("You need to enable location for this feature from settings")
                            .setPositiveButton("Settings", (dialog, which) -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> {
                                CGApplication.setUserRejectedToAllowLocationPermission(true);
                                UIGlobals.getInstance().setCinemaSorting(UIConstants.getCinemaSortingObjects().get(0));
                                dialog.dismiss();
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * Offers the settings route used by the Play path. Cancelling returns the shared sorting to
     * the first sorting object without reloading.
     */
    private void openLocationDialog() {
        if (UIUtilities.getLocale(requireContext()).equals("ar")) {
            new AlertDialog.Builder(requireContext())
                    .setTitle("تفعيل خدمة تحديد الموقع")
                    .setMessage("من فضلك اذهب للأعدادات وقم بتفعيل خدمة تحديد الموقع (Location)")
                    .setPositiveButton("الأعدادات", (dialog, which) -> {
                        openPermissionOrGPSSettings();
                        dialog.dismiss();
                    })
                    .setNegativeButton("إلغاء", (dialog, which) -> {
                        // Cancelling in the Arabic dialog resets the sorting only.
                        UIGlobals.getInstance().setCinemaSorting(UIConstants.getCinemaSortingObjects().get(0));
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(requireContext())
                    .setTitle("Permissions Required")
                    .setMessage("You need to enable location for this feature from settings")
                    .setPositiveButton("Settings", (dialog, which) -> {
                        openPermissionOrGPSSettings();
                        dialog.dismiss();
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                        // Cancelling in the English dialog also records the rejection before
                        // resetting the sorting.
                        CGApplication.setUserRejectedToAllowLocationPermission(true);
                        UIGlobals.getInstance().setCinemaSorting(UIConstants.getCinemaSortingObjects().get(0));
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * Requests the location permissions when none of them is held; otherwise it starts Location
     * Kit updates.
     */
    private void checkLocationKitPermission() {
        // Android 9 (API 28) and below ask for fine and coarse location with request code 1. Newer
        // versions also ask for background location, with code 2.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Runs only when neither fine nor coarse location is granted; holding either one
                // skips straight to updates.
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                requestLocationLKit();
            }
        } else {
            // On newer versions, all three permissions must be missing before a request is made.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
            } else {
                requestLocationLKit();
            }
        }
    }

    /**
     * Request Location From Location Kit HMS
     */

    private void requestLocationLKit() {

        // Uses the HMS fused location client and the HMS settings client.
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext());
        SettingsClient settingsClient = LocationServices.getSettingsClient(requireContext());

        LocationRequest locationRequest = new LocationRequest();
        // Asks for high-accuracy fixes every 10,000 ms, which is 10 seconds.
        locationRequest.setInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Every location in a result is written to CGApplication in order, so the last one in the
        // batch becomes the stored fix. The list itself is not reloaded from here.
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    List<Location> locationList = locationResult.getLocations();
                    if (!locationList.isEmpty()) {
                        for (Location location : locationList) {
                            Log.i("Location_Kit", "onLocationResult location[Longitude,Latitude,Accuracy]:" + location.getLongitude() + "," + location.getLatitude()
                                    + "," + location.getAccuracy());
                            // getUriParameters reads this stored fix on the next request.
                            CGApplication.setLastLocation(location);
                        }
                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                if (locationAvailability != null) {
                    boolean flag = locationAvailability.isLocationAvailable();
                    Log.i("Location_Kit", "onLocationAvailability isLocationAvailable:" + flag);
                }
            }
        };

        // Updates are requested here right away with empty listeners, and again once the settings
        // check succeeds.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                .addOnSuccessListener(aVoid -> {})
                .addOnFailureListener(e -> {});

        // The settings check is built from the same LocationRequest, so it verifies that the
        // device settings can serve that interval and accuracy.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> locationSettingsResponseTask =
                settingsClient.checkLocationSettings(locationSettingsRequest);
        // When the settings allow it, updates are requested again and the outcome is logged.
        locationSettingsResponseTask.addOnSuccessListener(locationSettingsResponse -> {
            Log.i("Location_Kit", "check location settings success");
            fusedLocationProviderClient
                    .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    .addOnSuccessListener(aVoid -> Log.i("Location_Kit", "requestLocationUpdatesWithCallback onSuccess"))
                    .addOnFailureListener(e -> Log.e("Location_Kit", "requestLocationUpdatesWithCallback onFailure:" + e.getMessage()));
        }).addOnFailureListener(e -> {
            Log.e("Location_Kit", "checkLocationSetting onFailure:" + e.getMessage());
            // The failure is cast to ApiException to read its status code.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                // RESOLUTION_REQUIRED starts the system dialog to change the device settings, with
                // request code 0. Any other status is only logged.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException rae = (ResolvableApiException) e;
                        // startResolutionForResult shows the resolution dialog on the hosting
                        // activity.
                        rae.startResolutionForResult(requireActivity(), 0);
                    } catch (IntentSender.SendIntentException sie) {
                        Log.e("Location_Kit", "PendingIntent unable to execute request.");
                    }
                    break;
                default:
            }
        });
    }

    @Override
    public void onLocationFailed(int failType) {
    }
}
