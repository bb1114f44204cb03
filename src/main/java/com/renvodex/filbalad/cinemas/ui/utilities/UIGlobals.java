/*
 * Holds app-wide UI state in static fields behind one eagerly created instance, so every caller of
 * getInstance reads and writes the same locale, country, favorites, filters, sorting and ad
 * counters. Setters for search queries, sorting, 3D toggles, language, PG rating, genres and price
 * range raise a movie-list or cinema-list changed flag. List screens read that flag and then reset
 * it with the matching clear method. Getters fill gaps with defaults: a sorting chosen by locale,
 * an "All" filter entry, an empty list or genre table, or the media URL from UIUtilities.
 * Interstitial ads come from pairing incrementActionsCounter, which most navigation helpers call,
 * with showInterstitialAd, which walks a list of thresholds from AppInfo.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.FiltersObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.engine.utils.Favorites;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.enums.MovieSorting;

import java.util.ArrayList;

public class UIGlobals {

    /**
     * Every field is static, so this instance carries no state of its own; it only gives callers a
     * shared access point.
     */
    private static final UIGlobals ourInstance = new UIGlobals();
    /**
     * Stays "ar" until setLocale runs; setUpApp reduces the stored language to "ar" or "en" before
     * setting it.
     */
    private static String locale = "ar";
    /**
     * Starts as an empty object, not null, so getCountry returns whatever code that object reports
     * rather than the "eg" fallback, until null is set.
     */
    private static CountryObject country = new CountryObject();
    /**
     * interstatialArrayPointer indexes the interstitial threshold list in appInfo; actionsCounter
     * counts the actions since the last interstitial was allowed.
     */
    private static int interstatialArrayPointer=0, actionsCounter=0;
    private static Favorites favorites;
    private static AppInfo appInfo;
    private static Movie movieDetails;
    private static FiltersObject filters;
    private static ArrayList<Cinema> favoriteCinemas;
    private static MovieSorting movieSorting;
    private static CinemaSorting cinemaSorting;
    private static String movieListSearchQuery;
    private static String cinemaListSearchQuery;
    private static boolean movieListIs3D;
    private static boolean cinemaListIs3D;
    /**
     * These changed flags are set by the filter and sort setters below and reset only by the clear
     * methods, so a list screen reloads once for each batch of changes.
     */
    private static boolean isMovieListDataChanged;
    private static SparseArray<IdNameObject> genresHashTable;
    private static boolean isFavoritesListDataChanged;
    private static String mediaBaseUrl;
    private static boolean isCinemaListDataChanged;
    private static IdNameObject langObject;
    private static IdNameObject pgObject;
    /**
     * Defaults to 0.0f until setPriceRangeFilter is called.
     */
    private static float priceRangeFilter;
    private static ArrayList<CountryObject> countryObjects;

    public static UIGlobals getInstance() {
        return ourInstance;
    }

    private UIGlobals() {
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String _locale) {
        locale = _locale;
    }

    public void setCountry(CountryObject _country) {
        country = _country;
    }

    public String getCountry() {
        // Falls back to "eg" only when the field itself is null, for example after
        // setCountry(null).
        if (country != null) {
            return country.getCode();
        }
        return "eg";
    }

    /**
     * Any country other than "sa", or none chosen yet, gets the Egyptian currency label.
     */
    public String getCurrency() {
        // Picks one of four labels from two tests, Arabic locale or not and country "sa" or not;
        // for example, locale "en" with country "sa" gives " SAR". Each label starts with a space
        // so it can be appended straight after a number.
        if(locale.equals("ar")){
            if("sa".equals(getCountry())){
                return " ر.س";
            }else {
                return " ج.م";
            }
        }else{
            if("sa".equals(getCountry())){
                return " SAR";
            }else {
                return " L.E";
            }
        }
    }

    public void setCountryObjects(ArrayList<CountryObject> _countryObjects) {
        // Keeps its own copy, so later changes to the caller's list do not show here; a null
        // argument makes the ArrayList constructor throw NullPointerException.
        countryObjects = new ArrayList<>(_countryObjects);
    }

    public ArrayList<CountryObject> getCountryObjects() {
        // Returns the stored list itself, or null before setCountryObjects has run.
        return countryObjects;
    }

    public boolean getLocationAvailable(Context mContext) {
        boolean isLocationAvailable = true;
        // Location counts as available only when the permission and provider check passes and
        // CGApplication holds a last fix whose latitude and longitude are both non-zero. A fix
        // lying exactly on the equator or the prime meridian is treated as missing.
        if (!checkForLocationPermission(mContext) || CGApplication.getLastLocation() == null
                || CGApplication.getLastLocation().getLatitude() == 0 || CGApplication.getLastLocation().getLongitude() == 0) {
            isLocationAvailable = false;
        }
        return isLocationAvailable;
    }

    public boolean checkForLocationPermission(Context mContext) {
        // Only coarse location permission is checked; a null context gives false here and a null
        // LocationManager below, so the method returns false.
        boolean permissionAccessGiven = mContext != null &&
                (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
        LocationManager locationManager = (mContext != null ?
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE) : null);

        // The criteria ask for a coarse, low-power provider; getBestProvider with enabledOnly true
        // returns an enabled provider or null.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String provider = (locationManager != null ?
                locationManager.getBestProvider(criteria, true) : null);

        // at least one location provider has to be usable
        boolean providerAvailable = locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || !TextUtils.isEmpty(provider));
        // Both a usable provider and the permission are required.
        return providerAvailable && permissionAccessGiven;
    }

    public Favorites getFavorites() {
        return favorites;
    }

    public void setFavorites(Context mContext) {
        // A fresh Favorites always replaces the old one first, then receives a copy of the cinemas
        // list returned by readObject. If reading throws, or returns a null object or list, the
        // Throwable is logged and the new object stays as created.
        favorites = new Favorites();
        try {
            Favorites stored = favorites.readObject(mContext);
            ArrayList storedCinemas = stored.getFavoritesCinemas();
            favorites.setFavoritesCinemas(new ArrayList<>(storedCinemas));
        } catch (Throwable t) {
            Logger.Log_E(t);
        }
    }

    public boolean isFavoritesListDataChanged() {
        return isFavoritesListDataChanged;
    }

    public void setFavoritesListDataChanged(boolean _isFavoritesListDataChanged) {
        isFavoritesListDataChanged = _isFavoritesListDataChanged;
    }

    public void incrementActionsCounter() {
        actionsCounter++;
    }

    /**
     * Package-private, so only classes in this package can reset the counter outside
     * showInterstitialAd.
     */
    void clearActionsCounter() {
        actionsCounter = 0;
    }

    public boolean showInterstitialAd(Context mContext) {
        boolean showInterstitialAd = false;
        // The threshold is logged before the test, so it is the one this call is checked against.
        if (appInfo != null) {
            Logger.Log_E("showInterstitialAd counter : " + String.valueOf(appInfo.getInterstitialNumberOfActions().get(interstatialArrayPointer)) + " , " + actionsCounter);
        }
        // Needs appInfo, a non-zero count at or above the current threshold, and the app's version
        // code in the enabled list. For example, with thresholds [3, 5], pointer 0 and 3 actions
        // it returns true; the next ad then needs 5 actions.
        if (appInfo != null && actionsCounter != 0 && actionsCounter >= appInfo.getInterstitialNumberOfActions().get(interstatialArrayPointer) &&
                appInfo.getInterstitialAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(mContext))) {
            showInterstitialAd = true;
        }
        if (showInterstitialAd) {
            // The pointer moves on to the next threshold and wraps to 0 after the last, so the
            // thresholds repeat in a cycle.
            interstatialArrayPointer++;
            if(interstatialArrayPointer >= appInfo.getInterstitialNumberOfActions().size()){
                interstatialArrayPointer = 0;
            }
            // The count restarts only when an ad is allowed; otherwise actions keep adding up
            // toward the current threshold.
            actionsCounter = 0;
        }

        if(appInfo != null) {
            // Logged after the advance, so this shows the threshold the next call will use.
            Logger.Log_D("interstitialArrayPointer:" + interstatialArrayPointer +
                    ", currentInterstitialNumberOfActions:" + String.valueOf(appInfo.getInterstitialNumberOfActions().get(interstatialArrayPointer)) +
                    ", actionsCounter:" + actionsCounter +
                    ", showInterstitialAd:" + showInterstitialAd);
        }
        return showInterstitialAd;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo _appInfo) {
        appInfo = _appInfo;
    }

    public Movie getMovieDetails() {
        return movieDetails;
    }

    public void setMovieDetails(Movie _movie) {
        movieDetails = _movie;
    }

    public FiltersObject getFilters() {
        return filters;
    }

    public void setFilters(FiltersObject _filters) {
        filters = _filters;
    }

    public ArrayList<Cinema> getFavoriteCinemas() {
        // When unset, a new empty list is returned each time and items added to it are not kept;
        // otherwise the stored list itself is returned.
        if (favoriteCinemas == null) {
            return new ArrayList<>();
        }
        return favoriteCinemas;
    }

    public void setFavoriteCinemas(ArrayList<Cinema> _favoriteCinemas) {
        favoriteCinemas = _favoriteCinemas;
    }

    public void removeFromFavoriteCinemas(int cinemaId) {
        if (favoriteCinemas != null && favoriteCinemas.size() > 0) {
            // Removes matching entries in place from the stored list, so any caller still holding
            // the list from getFavoriteCinemas sees the change.
            for (int x = 0; x < favoriteCinemas.size(); x++) {
                if (favoriteCinemas.get(x).getId() == cinemaId) {
                    favoriteCinemas.remove(x);
                }
            }
        }
    }

    public String getMediaBaseUrl(Context _context) {
        // While no URL has been set, UIUtilities is asked on every call; once one is set, it wins
        // and the context is ignored.
        if (mediaBaseUrl == null) {
            return UIUtilities.getMediaBaseUrl(_context);
        } else {
            return mediaBaseUrl;
        }
    }

    public void setMediaBaseUrl(String _mediaBaseUrl) {
        mediaBaseUrl = _mediaBaseUrl;
    }

    public CinemaSorting getCinemaSorting() {
        CinemaSorting sorting = cinemaSorting;
        // The default is worked out on each call and not stored: locale "ar", in any case, gives
        // AZ_ar and every other locale gives AZ, so changing the locale changes the default.
        if (sorting == null) {
            if (getLocale().equalsIgnoreCase("ar")) {
                sorting = CinemaSorting.AZ_ar;
            } else {
                sorting = CinemaSorting.AZ;
            }
        }
        return sorting;
    }

    public void setCinemaSorting(CinemaSorting _cinemaSorting) {
        cinemaSorting = _cinemaSorting;
        // The cinema list is marked changed even when the same sorting is set again.
        isCinemaListDataChanged = true;
    }

    public MovieSorting getMovieSorting() {
        MovieSorting sorting = movieSorting;
        // Same locale-based default as cinema sorting: ReleaseDate_ar for "ar", ReleaseDate
        // otherwise, never stored.
        if (sorting == null) {
            if (getLocale().equalsIgnoreCase("ar")) {
                sorting = MovieSorting.ReleaseDate_ar;
            } else {
                sorting = MovieSorting.ReleaseDate;
            }
        }
        return sorting;
    }

    public void setMovieSorting(MovieSorting _movieSorting) {
        movieSorting = _movieSorting;
        isMovieListDataChanged = true;
    }

    public String getMovieListSearchQuery() {
        return movieListSearchQuery;
    }

    public void setMovieListSearchQuery(String _movieListSearchQuery) {
        movieListSearchQuery = _movieListSearchQuery;
        isMovieListDataChanged = true;
    }

    public String getCinemaListSearchQuery() {
        return cinemaListSearchQuery;
    }

    public void setCinemaListSearchQuery(String _cinemaListSearchQuery) {
        cinemaListSearchQuery = _cinemaListSearchQuery;
        isCinemaListDataChanged = true;
    }

    public IdNameObject getLangObject() {
        // With no filter chosen, a new id -1 "All" entry is returned on each call while the field
        // stays null.
        if (langObject == null) {
            return new IdNameObject(-1, "All");
        }
        return langObject;
    }

    public void setLangObject(IdNameObject _langObject) {
        langObject = _langObject;
        isMovieListDataChanged = true;
    }

    public IdNameObject getPgObject() {
        if (pgObject == null) {
            return new IdNameObject(-1, "All");
        }
        return pgObject;
    }

    public void setPgObject(IdNameObject _pgObject) {
        pgObject = _pgObject;
        isMovieListDataChanged = true;
    }

    public float getPriceRangeFilter() {
        return priceRangeFilter;
    }

    public void setPriceRangeFilter(float _priceRangeFilter) {
        priceRangeFilter = _priceRangeFilter;
        isCinemaListDataChanged = true;
    }

    public boolean isCinemaListIs3D() {
        return cinemaListIs3D;
    }

    public void setCinemaListIs3D(boolean _cinemaListIs3D) {
        cinemaListIs3D = _cinemaListIs3D;
        isCinemaListDataChanged = true;
    }

    public boolean isMovieListIs3D() {
        return movieListIs3D;
    }

    public void setMovieListIs3D(boolean _movieListIs3D) {
        movieListIs3D = _movieListIs3D;
        isMovieListDataChanged = true;
    }

    public boolean isMovieListDataChanged() {
        return isMovieListDataChanged;
    }

    public void clearIsMoviesListDataChanged() {
        isMovieListDataChanged = false;
    }

    public boolean isCinemaListDataChanged() {
        return isCinemaListDataChanged;
    }

    public void clearIsCinemaListDataChanged() {
        isCinemaListDataChanged = false;
    }

    public SparseArray<IdNameObject> getGenres() {
        // The empty table is created once and kept, so later callers share and can fill the same
        // instance.
        if (genresHashTable == null) {
            genresHashTable = new SparseArray<>();
        }
        return genresHashTable;
    }

    public void setGenresHashTable(SparseArray<IdNameObject> _genresHashTable) {
        // A clone is stored, so later changes to the caller's SparseArray do not show here, though
        // the IdNameObject values inside are the same objects.
        genresHashTable = _genresHashTable.clone();
        isMovieListDataChanged = true;
    }


}
