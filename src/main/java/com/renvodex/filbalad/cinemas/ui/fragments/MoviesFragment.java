/*
 * Shows a paged movie list for a now-playing or coming-soon tab, with sort, 3D, genre, language
 * and PG filters, a search box, a sponsor image and a sticky banner. Filter choices live in the
 * UIGlobals singleton, which the filter dialogs also write; they call onSelect, and this fragment
 * reads the globals to build each query. Requests go out through executeService with "5" for a
 * page of movies or "8" for the filter options, get their URL from getCompleteUrl, and return
 * through sendDataTobeShown or handleException under the same identifier. A fresh list needs
 * resetList before requestMoviesList, and isRunning and isHasMore decide whether a request goes
 * out at all.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.FiltersObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.ServiceFragment;
import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterListener;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterMovieGenresDialog;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterMovieLanguageDialog;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterMoviePGDialog;
import com.renvodex.filbalad.cinemas.ui.activities.selection.FilterMovieSortDialog;
import com.renvodex.filbalad.cinemas.ui.activities.selection.SelectionActivity;
import com.renvodex.filbalad.cinemas.ui.adapters.MovieListAdapter;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanCheckBox;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanDropdownBox;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class MoviesFragment extends ServiceFragment  implements View.OnClickListener, FilterListener {
    private View mViewFragment;

    @BindView(R.id.movies_list)
    RecyclerView mMoviesList;
    @BindView(R.id.empty_data_container)
    View mEmptyView;
    @BindView(R.id.refresh_container)
    View mRefreshView;
    @BindView(R.id.banner_view)
    AdView mStickyBanner;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bt_nowPlaying)
    Button mBtNowPlaying;
    @BindView(R.id.bt_comingSoon)
    Button mBtComingSoon;
    @BindView(R.id.sorting_button)
    CustomBeanDropdownBox mSortingButton;
    @BindView(R.id.filter_3d_button)
    CustomBeanCheckBox mFilter3dButton;
    @BindView(R.id.filter_genre_button)
    CustomBeanDropdownBox mGenreButton;
    @BindView(R.id.filter_lang_button)
    CustomBeanDropdownBox mLangButton;
    @BindView(R.id.filter_pg_button)
    CustomBeanDropdownBox mPgButton;
    @BindView(R.id.horizontalSV)
    HorizontalScrollView mFiltersScrollView;

    /**
     * Start mark from GoogleAnalyticsUtilities.startTimer, read back by endTimer when a "5"
     * request succeeds or fails.
     */
    private Long mRequestTime;
    /**
     * One-based page sent as "&page="; it rises only after a full page of 50 and falls back to 1
     * on a reset or an empty page.
     */
    private int mPageNumber;
    /**
     * isScrolling is true when a request came from the scroll listener on a non-empty list, and
     * stops the scroll back to the top once the page arrives; mDataRequested only enables the
     * tracker call in onResume.
     */
    private boolean isHasMore,mDataRequested,isScrolling;
    private boolean isRunning;
    /**
     * Static, so every instance of this fragment shares the selected tab, and onCreateView sets it
     * again from the arguments each time.
     */
    private static boolean isComingSoon;
    /**
     * Counts retries of the filters request "8" in handleException, which stops after 5.
     */
    private int mFiltersRetryCounter;
    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the fragment,
     * and it is used only to debounce typed search text.
     */
    private Handler mDelayedSearchHandler = new Handler();
    private Runnable mSearchRunnable;
    /**
     * Country passed to getDefaultData for both URLs; it stays null unless arguments are given,
     * and it is "" when the arguments have no "country" key.
     */
    private String mCustomCountry;
    /**
     * Number of rows from the end at which the scroll listener asks for the next page.
     */
    private static int mVisibleThreshold = 3;


    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Uses the one configuration held by the application class, not one built per fragment.
        return CGApplication.mLocationConfiguration;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached, so nothing below runs without a
        // context.
        Context context = Objects.requireNonNull(getContext());
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        // setLocale exists only from API 21, but updateConfiguration runs on every version, so on
        // older devices the current configuration is applied unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            conf.setLocale(Locale.forLanguageTag(UIUtilities.getLocale(getActivity())));
        }
        resources.updateConfiguration(conf, dm);

        // The locale string picks the layout: "en" gets the English layout, any other value gets
        // the Arabic one.
        if(UIUtilities.getLocale(getActivity()).equals("en")){
            mViewFragment = inflater.inflate(R.layout.fragment_movies, container, false);
        }else {
            mViewFragment = inflater.inflate(R.layout.fragment_movies_ar, container, false);
        }
        initView(mViewFragment);
        // Reset before the arguments are read, because the static flag may still hold another
        // instance's tab.
        isComingSoon = false;
        Bundle args = getArguments();
        if(args != null){
            isComingSoon = args.getBoolean("comingSoon",false);
            mCustomCountry = args.getString("country","");
        }
        // Active and inactive backgrounds are mirrored by locale: in English now playing is the
        // left half and coming soon the right, and the other locale swaps them.
        if(isComingSoon){
            if(UIUtilities.getLocale(getActivity()).equals("en")){
                adjustViewOnClickNowPlayingOrComingSoonButton(mBtComingSoon,R.drawable.right_radius_active_button,
                        mBtNowPlaying,R.drawable.left_radius_inactive_button);
            }else {
                adjustViewOnClickNowPlayingOrComingSoonButton(mBtComingSoon,R.drawable.left_radius_active_button,
                        mBtNowPlaying,R.drawable.right_radius_inactive_button);
            }
        }else {
            if(UIUtilities.getLocale(getActivity()).equals("en")){
                adjustViewOnClickNowPlayingOrComingSoonButton(mBtNowPlaying,R.drawable.left_radius_active_button,
                        mBtComingSoon,R.drawable.right_radius_inactive_button);
            }else {
                adjustViewOnClickNowPlayingOrComingSoonButton(mBtNowPlaying,R.drawable.right_radius_active_button,
                        mBtComingSoon,R.drawable.left_radius_inactive_button);
            }
        }
        mFiltersRetryCounter = 0;

        isRunning = false;
        isHasMore = true;
        mPageNumber = 1;

        // Clears any query left in the shared globals, so the first request is not filtered by an
        // old search.
        UIGlobals.getInstance().setMovieListSearchQuery("");
        // Retry after a failure: back to page 1 with paging turned on again, without clearing the
        // adapter.
        mRefreshView.setOnClickListener(view -> {
            mPageNumber = 1;
            setHasMore(true);
            requestMoviesList();
        });

        mSortingButton.setOnClickListener(this);

        // While a request is in flight the box is flipped back, so the 3D filter changes only when
        // no list request is running.
        mFilter3dButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isRunning) {
                UIGlobals.getInstance().setMovieListIs3D(isChecked);
                resetList();
                requestMoviesList();
            } else {
                compoundButton.setChecked(!isChecked);
            }
        });
        // The listener is already attached, so restoring a checked state here can itself reset the
        // list and send a request; the call at the end then finds isRunning set and does nothing.
        mFilter3dButton.setChecked(UIGlobals.getInstance().isMovieListIs3D());

        mGenreButton.setOnClickListener(this);
        mLangButton.setOnClickListener(this);
        mPgButton.setOnClickListener(this);

        if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
            // Posted so it runs after layout; in Arabic the filter row starts scrolled to its
            // right end.
            mFiltersScrollView.post(() -> mFiltersScrollView.fullScroll(View.FOCUS_RIGHT));
        }

        mMoviesList.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getActivity()).getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mMoviesList.setAdapter(new MovieListAdapter(getActivity(), new ArrayList<>(),true,true, isComingSoon));

        mMoviesList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(recyclerView.getLayoutManager());
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition =
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // Asks for the next page when the last visible row is within three of the end;
                    // for example, with 53 items and row 50 visible, 53 <= 53 triggers it.
                    // requestMoviesList still declines when paging has ended.
                    if (!isRunning
                            && totalItemCount <= (lastVisibleItemPosition + mVisibleThreshold)) {

                        // An empty list means this is not paging, so the result may scroll to the
                        // top.
                        isScrolling = totalItemCount != 0;
                        requestMoviesList();
                    }
                } catch (Throwable t) {
                    Logger.Log_E(t);
                }
            }
        });
        handleSponsor(UIGlobals.getInstance().getAppInfo(),mViewFragment);

        // Filter options are fetched only when none are cached; the 3D, genre, language and PG
        // buttons stay disabled until "8" succeeds, while sorting stays enabled.
        if (UIGlobals.getInstance().getFilters() == null) {
            executeService("8");
            setFiltersEnabled(false);
        } else {
            setFiltersEnabled(true);
        }

        UIUtilities.adsManager.loadBanner(mStickyBanner, mViewFragment.findViewById(R.id.sticky_banner_container));

        // First page for the chosen tab; it is skipped if the 3D restore above already started
        // one.
        requestMoviesList();
        return mViewFragment;
    }

    private void initView(View view){
        // Binds the annotated fields before any of them is used, which is why initView runs before
        // the tab buttons are styled.
        ButterKnife.bind(this,view);
        ((MainActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(mToolbar);
        mBtNowPlaying.setOnClickListener(this);
        mBtComingSoon.setOnClickListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View view){
        // Both tab cases restyle the buttons, switch the static tab flag, clear isScrolling so the
        // new list scrolls to the top, and start over from page 1.
        switch (view.getId()){
            case R.id.bt_comingSoon:
                if(UIUtilities.getLocale(getActivity()).equals("en")){
                    adjustViewOnClickNowPlayingOrComingSoonButton(mBtComingSoon,R.drawable.right_radius_active_button,
                            mBtNowPlaying,R.drawable.left_radius_inactive_button);
                }else {
                    adjustViewOnClickNowPlayingOrComingSoonButton(mBtComingSoon,R.drawable.left_radius_active_button,
                            mBtNowPlaying,R.drawable.right_radius_inactive_button);
                }

                isComingSoon = true;
                isScrolling = false;
                // Cleared before resetList and requestMoviesList so the new tab's first page is
                // requested at once.
                isRunning = false;
                resetList();
                requestMoviesList();
                break;

            case R.id.bt_nowPlaying:
                if(UIUtilities.getLocale(getActivity()).equals("en")){
                    adjustViewOnClickNowPlayingOrComingSoonButton(mBtNowPlaying,R.drawable.left_radius_active_button,
                            mBtComingSoon,R.drawable.right_radius_inactive_button);
                }else {
                    adjustViewOnClickNowPlayingOrComingSoonButton(mBtNowPlaying,R.drawable.right_radius_active_button,
                            mBtComingSoon,R.drawable.left_radius_inactive_button);
                }

                isComingSoon = false;
                isScrolling = false;
                isRunning = false;
                resetList();
                requestMoviesList();
                break;
            case R.id.filter_genre_button:
                // The four filter buttons open singleton dialogs that report back through
                // onSelect.
                FilterMovieGenresDialog.getInstance().show(requireActivity(),this);
                break;

            case R.id.filter_pg_button:
                FilterMoviePGDialog.getInstance().show(requireActivity(),this);
                break;
            case R.id.filter_lang_button:
                FilterMovieLanguageDialog.getInstance().show(requireActivity(),this);
                break;
            case R.id.sorting_button:
                FilterMovieSortDialog.getInstance().show(requireActivity(),this);
                break;
        }
    }

    private void adjustViewOnClickNowPlayingOrComingSoonButton(Button button , int buttonBg
            ,Button unClickableButton, int unClickableBtnBg){

        // The selected tab gets the active background and the toolbar black text, and the other
        // gets the inactive background and the primary color.
        button.setBackgroundResource(buttonBg);
        button.setTextColor(getResources().getColor(R.color.toolbar_black_bg));

        unClickableButton.setBackgroundResource(unClickableBtnBg);
        unClickableButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onPause() {
        // Paired with resume in onResume, so the banner does no ad work while the fragment is
        // paused.
        mStickyBanner.pause();
        super.onPause();
    }

    private void handleSponsor(AppInfo appInfo,View view) {
        try {
            // Any exception here, such as missing sponsor data, is logged and the sponsor image is
            // left alone.
            if (appInfo.getSponsor().getIsActive() == 1) {
                /*
                 * The sponsor is shown only for the version codes listed in app info
                 * */
                if (appInfo.getSponsorAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(Objects.requireNonNull(getActivity())))) {
                    ImageView sponsorImage = view.findViewById(R.id.sponsor_image);
                    UIUtilities.setSponsor(getActivity(), sponsorImage);
                }
            }
        } catch (Throwable t) {
            Logger.Log_E(t);
        }
    }

    /**
     * isRunning is the only guard against overlapping list requests. It is cleared in
     * sendDataTobeShown and handleException for "5", and by a tab switch, so the new tab's list is
     * requested even while the older one is still on its way; that older answer is then not shown.
     */
    private void requestMoviesList() {
        // Both flags must allow it; isHasMore is false once a short or empty page has arrived.
        if (!isRunning && isHasMore) {
            isRunning = true;

            // Shows the loading footer for the coming page.
            if (mMoviesList != null && mMoviesList.getAdapter() != null)
                ((MovieListAdapter) mMoviesList.getAdapter()).setDisplayLoadMore(true);

            mRefreshView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            // Starts the timer reported to analytics when the page returns.
            mRequestTime = GoogleAnalyticsUtilities.startTimer();
            executeService("5");
            // Both tab buttons ignore taps for 750 ms after each request, which slows fast
            // switching between tabs.
            mBtNowPlaying.setClickable(false);
            mBtComingSoon.setClickable(false);
            new Handler().postDelayed(() ->{mBtNowPlaying.setClickable(true); mBtComingSoon.setClickable(true);},750);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setQueryHint(getResources().getString(R.string.search_view_movie));
        // Lets the expanded search view take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting runs the search at once, with no debounce; an empty submit is
                // ignored.
                if (!TextUtils.isEmpty(query)) {
                    UIGlobals.getInstance().setMovieListSearchQuery(query);
                    getSearchRunnable().run();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                UIGlobals.getInstance().setMovieListSearchQuery(newText);
                // Cleared text reloads the unfiltered list at once; other text waits 1.5 s, and
                // each keystroke drops the earlier pending search so only the last one runs.
                if (TextUtils.isEmpty(newText)) {
                    getSearchRunnable().run();
                } else {
                    mDelayedSearchHandler.removeCallbacksAndMessages(null);
                    mDelayedSearchHandler.postDelayed(getSearchRunnable(), 1500);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(() -> {
            // Reloads only if a query was set, so closing an unused search view sends no request.
            if (!TextUtils.isEmpty(UIGlobals.getInstance().getMovieListSearchQuery())) {
                UIGlobals.getInstance().setMovieListSearchQuery("");
                resetList();
                ((MovieListAdapter) Objects.requireNonNull(mMoviesList.getAdapter())).clearMovies();
                requestMoviesList();
            }
            return false;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private Runnable getSearchRunnable() {
        // Each call builds a new runnable and stores it, so the debounce relies on
        // removeCallbacksAndMessages(null), not on removing a single saved instance.
        mSearchRunnable = () -> {
            resetList();
            ((MovieListAdapter) Objects.requireNonNull(mMoviesList.getAdapter())).clearMovies();
            requestMoviesList();
        };
        return mSearchRunnable;
    }

    @Override
    protected String getRequestBody(String identifier) {
        // Every request sends an empty body; all filter data goes in the query string.
        return "";
    }

    @Override
    protected String getUriParameters(String identifier) {
        StringBuilder sb = new StringBuilder();

        // Parameters exist only for "5"; for example AZ sorting, page 2, coming soon, 3D and
        // genres 4 and 7 give "&sorting=<api
        // name>&direction=asc&page=2&pagesize=50&onCinema=false&is3d=true&genre=4,7".
        if (identifier.equals("5")) {
            sb.append("&sorting=").append(UIGlobals.getInstance().getMovieSorting().getApiName());
            switch (UIGlobals.getInstance().getMovieSorting()){
                case AZ:
                case AZ_ar:
                    sb.append("&direction=").append("asc");
                    break;
                case ReleaseDate:
                case ReleaseDate_ar:
                    sb.append("&direction=").append("desc");
                    break;
                case Rating:
                case Rating_ar:
                    sb.append("&direction=").append("desc");
                    break;
            }
            sb.append("&page=").append(mPageNumber).append("&pagesize=").append(50);

            if (isComingSoon) {
                sb.append("&onCinema=false");
            }
            if (UIGlobals.getInstance().isMovieListIs3D()) {
                sb.append("&is3d=true");
            }
            if (UIGlobals.getInstance().getGenres().size() > 0) {
                // Works on a clone of the shared genre set; every id but the last is followed by a
                // comma, so the list never ends with a trailing comma.
                SparseArray<IdNameObject> genresArr = UIGlobals.getInstance().getGenres().clone();
                sb.append("&genre=");
                for (int i = 0; i < genresArr.size() - 1; i++) {
                    sb.append(genresArr.valueAt(i).getId());
                    sb.append(",");
                }
                sb.append(genresArr.valueAt(genresArr.size() - 1).getId());
            }
            // An id of 0 or less means no choice, and the parameter is left out; PG is sent by its
            // trimmed name, not by its id.
            if (UIGlobals.getInstance().getLangObject().getId() > 0) {
                sb.append("&lang=").append(UIGlobals.getInstance().getLangObject().getId());
            }
            if (UIGlobals.getInstance().getPgObject().getId() > 0) {
                sb.append("&pg=").append(UIGlobals.getInstance().getPgObject().getName().trim());
            }
            if (!TextUtils.isEmpty(UIGlobals.getInstance().getMovieListSearchQuery())) {
                // Uri.encode escapes spaces and reserved characters, so the query cannot break the
                // URL.
                sb.append("&query=").append(Uri.encode(UIGlobals.getInstance().getMovieListSearchQuery()));
            }
        }
        return sb.toString();
    }

    @Override
    protected String getCompleteUrl(String identifier) {
        String uri = "";
        if (identifier.equals("5")) {
            // The parameters begin with "&", so they attach directly after the default data; any
            // identifier other than "5" or "8" yields an empty string.
            uri = ServiceUrls.MOVIE_LIST_URL + "?" + getDefaultData(mCustomCountry) + getUriParameters(identifier);
        }else if(identifier.equals("8")){
            uri =  ServiceUrls.FILTERS_URL + "?" + getDefaultData(mCustomCountry);
        }
        return uri;
    }

    @Override
    protected void sendDataTobeShown(Object object, String identifier) {
        if (identifier.equals("5")) {
            mDataRequested = true;
            ArrayList<Movie> movies = (ArrayList<Movie>) object;
            ArrayList<Movie> moviesWithAds = setAdsToMoviesList(movies);

            if (!moviesWithAds.isEmpty()) {
                // The adapter is replaced when there is none, when it is empty, or when the
                // filters changed since the last load; otherwise the page is appended, and the
                // change flag is cleared only on replacement.
                if (mMoviesList.getAdapter() == null || mMoviesList.getAdapter().getItemCount() <= 0 || UIGlobals.getInstance().isMovieListDataChanged()) {
                    mMoviesList.setAdapter(new MovieListAdapter(getActivity(), moviesWithAds, true, true,isComingSoon));
                    UIGlobals.getInstance().clearIsMoviesListDataChanged();
                    // The page size is 50 movies, counted without the ad markers. Paging is
                    // stopped by a short page or by an empty response.
                    if (movies.size() >= 50) {
                        mPageNumber++;
                    } else {
                        setHasMore(false);
                    }
                } else {
                    ((MovieListAdapter) mMoviesList.getAdapter()).appendMovies(moviesWithAds);
                    if (movies.size() >= 50) {
                        mPageNumber++;
                    } else {
                        setHasMore(false);
                    }
                }
            }


            // This checks the raw response, not the list with markers, because a non-empty raw
            // list always gains at least one marker. An empty page resets to page 1 and ends
            // paging, so only a refresh or a reset fetches again; the empty view shows only for
            // an empty first page, so rows already listed stay.
            if (movies.isEmpty()) {
                if (mPageNumber == 1)
                    mEmptyView.setVisibility(View.VISIBLE);
                setHasMore(false);
                mPageNumber = 1;
            }

            // Delayed 125 ms so the scroll to the top happens after the new rows are laid out;
            // paging results keep their position.
            if (!isScrolling) {
                new Handler().postDelayed(() -> mMoviesList.smoothScrollToPosition(0), 125);
            }
            // Timing is reported only while the fragment is visible and attached.
            if (isVisible() && getActivity() != null) {
                GoogleAnalyticsUtilities.setTracker(this.getActivity(),

                        isComingSoon ? "Movies List (ComingSoon)" :
                                "Movies List (NowPlaying)", -1,
                        GoogleAnalyticsUtilities.endTimer(mRequestTime), true);
            }
            // Cleared last, so a scroll while this page is being bound cannot start another
            // request.
            isRunning = false;

        } else if (identifier.equals("8")) {
            // Cached in the shared globals, so later instances skip the "8" request in
            // onCreateView.
            UIGlobals.getInstance().setFilters((FiltersObject) object);
            setFiltersEnabled(true);
        }
    }


    private ArrayList<Movie> setAdsToMoviesList(ArrayList<Movie> movieArrayList) {
        try {
            // A Movie with id -1 is a marker row placed before index 0 and before every further
            // block of this many movies; with 4 and 10 movies, markers go before movies 0, 4 and
            // 8, giving 13 rows.
            int mpuListingRepeatCount = UIGlobals.getInstance().getAppInfo().getMpuListingRepeatCount();
            ArrayList<Movie> moviesListWithAd = new ArrayList<>();

            for (int i = 0; i < movieArrayList.size(); i++) {
                if (i % mpuListingRepeatCount == 0) {
                    moviesListWithAd.add(new Movie(-1)); //The -1 is just to make the movie ID of id -1
                }
                moviesListWithAd.add(movieArrayList.get(i));
            }
            return moviesListWithAd;
        } catch (Exception e) {
            return movieArrayList;
        }
    }

    @Override
    protected void handleException(String identifier,String messageError) {
        if (identifier.equals("5")) {
            // Clears the guard so a refresh, a scroll or a tab switch can try again.
            isRunning = false;
            if (mMoviesList != null && mMoviesList.getAdapter() != null)
                ((MovieListAdapter) mMoviesList.getAdapter()).setDisplayLoadMore(false);
            // The refresh view appears only when nothing is listed; with rows already shown, a
            // failed next page just hides the footer.
            if (mMoviesList != null && mMoviesList.getAdapter() == null) {
                mRefreshView.setVisibility(View.VISIBLE);
            }
            else if (mMoviesList != null && mMoviesList.getAdapter().getItemCount() <= 0) {
                mRefreshView.setVisibility(View.VISIBLE);
            }
            GoogleAnalyticsUtilities.setTracker(Objects.requireNonNull(getActivity()), isComingSoon ? "Movies List (ComingSoon)" : "Movies List (NowPlaying)", -1, GoogleAnalyticsUtilities.endTimer(mRequestTime), false);
        } else if (identifier.equals("8") && mFiltersRetryCounter < 5) {
            executeService("8");
            mFiltersRetryCounter++;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name follows the static tab flag at the moment of resuming.
        FirebaseAnalytics.getInstance(Objects.requireNonNull(getActivity())).
                setCurrentScreen(getActivity(),isComingSoon ? "Movies List (ComingSoon)" : "Movies List (NowPlaying)",isComingSoon ? "Movies List (ComingSoon)" : "Movies List (NowPlaying)");

        // Sends the screen tracker only after the first page has come back.
        if(mDataRequested)
        GoogleAnalyticsUtilities.setTracker(getActivity(),
                isComingSoon ? "Movies List (ComingSoon)" : "Movies List (NowPlaying)");

        // Picks up filter changes made while the fragment was paused and reloads if they changed
        // the data.
        checkAndSubmitFilters();
        mStickyBanner.resume();
    }


    private void checkAndSubmitFilters() {
        // Cleared so any reload it starts scrolls back to the top.
        isScrolling = false;
        mSortingButton.setSelectedTitle(UIGlobals.getInstance().getMovieSorting().getName());

        mGenreButton.setChecked(UIGlobals.getInstance().getGenres().size() > 0);

        int langId = UIGlobals.getInstance().getLangObject().getId();
        // With a language chosen, the shared language object is replaced by the matching entry
        // from the cached filter options, and that entry's name becomes the title; if no entry
        // matches, the title is left as it was.
        if(langId > 0) {
            mLangButton.setChecked(UIGlobals.getInstance().getLangObject().getId() > 0);
            ArrayList<IdNameObject> langsArray = UIGlobals.getInstance().getFilters().getLangs();
            for (int i = 0; i < langsArray.size(); i++) {
                if (langId == langsArray.get(i).getId()) {
                    UIGlobals.getInstance().setLangObject(langsArray.get(i));
                    mLangButton.setSelectedTitle(UIGlobals.getInstance().getLangObject().getId() > 0 ? UIGlobals.getInstance().getLangObject().getName() : "");
                }
            }
        }else {
            mLangButton.setSelectedTitle(UIGlobals.getInstance().getLangObject().getId() > 0 ? UIGlobals.getInstance().getLangObject().getName() : "");
            mLangButton.setChecked(UIGlobals.getInstance().getLangObject().getId() > 0);
        }

        mPgButton.setChecked(UIGlobals.getInstance().getPgObject().getId() > 0);
        mPgButton.setSelectedTitle(UIGlobals.getInstance().getPgObject().getId() > 0 ? UIGlobals.getInstance().getPgObject().getName() : "");

        // Refetches only when the shared change flag is set; sendDataTobeShown then replaces the
        // adapter and clears the flag.
        if (UIGlobals.getInstance().isMovieListDataChanged()) {
            resetList();
            requestMoviesList();
        }

    }

    private void resetList() {
        // Leaves isRunning alone, so a requestMoviesList right after this does nothing while
        // another request is still in flight.
        mPageNumber = 1;
        setHasMore(true);

        if (mMoviesList != null && mMoviesList.getAdapter() != null)
            ((MovieListAdapter) mMoviesList.getAdapter()).clearMovies();
    }

    private void setHasMore(boolean isHasMore) {
        // Keeps the adapter's loading footer in step with whether more pages may come.
        this.isHasMore = isHasMore;
        if (mMoviesList != null && mMoviesList.getAdapter() != null)
            ((MovieListAdapter) mMoviesList.getAdapter()).setDisplayLoadMore(isHasMore);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationFailed(int type) {
    }

    private void setFiltersEnabled(boolean enabled) {
        // The sorting button is not included, so it stays usable before the filter options arrive.
        mFilter3dButton.setEnabled(enabled);
        mGenreButton.setEnabled(enabled);
        mLangButton.setEnabled(enabled);
        mPgButton.setEnabled(enabled);
    }

    private void startSelectionActivity(int selectionType){
        Intent i = new Intent(getActivity(),
                SelectionActivity.class);
        i.putExtra("selectionType",selectionType);
        startActivity(i);
    }

    @Override
    public void onSelect() {
        // Called by a filter dialog after a choice; syncs the buttons, reloads if the data
        // changed, and then dismisses all four dialog singletons whichever one was open.
        checkAndSubmitFilters();
        FilterMovieSortDialog.getInstance().dismiss();
        FilterMovieGenresDialog.getInstance().dismiss();
        FilterMovieLanguageDialog.getInstance().dismiss();
        FilterMoviePGDialog.getInstance().dismiss();
    }
}
