/*
 * Holds the server endpoints as public static strings built from one private base URL, and
 * setBaseUrl swaps that base at runtime. All fields except APP_INFO_URL are non-final and rebuilt
 * together, so code that reads a field at request time sees the new base, while a value copied
 * earlier keeps the old one.
 */
package com.renvodex.filbalad.cinemas.engine.constants;

import android.text.TextUtils;

public class ServiceUrls {
    /**
     * Every derived path starts with "/", so a base set here or through setBaseUrl should not end
     * with a slash, or the URLs get "//".
     */
    private static String BASE_URL = "https://apiv2.filbalad.com";

    /**
     * Fixed full URL, not built from BASE_URL, so setBaseUrl never changes it.
     */
    public static final String APP_INFO_URL = "https://www.filbalad.com/apps-info/android_appinfo_2017.json";
    public static String HOME_URL = BASE_URL + "/api/home";
    public static String MOVIE_LIST_URL = BASE_URL + "/api/movies";
    public static String CINEMA_LIST_URL = BASE_URL + "/api/cinemas";
    /**
     * Same string as MOVIE_LIST_URL; the two differ only by what callers append.
     */
    public static String MOVIE_DETAILS_URL = BASE_URL + "/api/movies";
    /**
     * Same string as CINEMA_LIST_URL.
     */
    public static String CINEMA_DETAILS_URL = BASE_URL + "/api/cinemas";
    public static String FILTERS_URL = BASE_URL + "/api/movies/filters";
    public static String RATE_MOVIES_URL = BASE_URL + "/api/movies/rate";
    public static String SERVER_TIME_URL = BASE_URL + "/api/getServerTime";
    public static String COUNTRIES_LIST_URL = BASE_URL + "/api/countries";

    /**
     * Rebuilds every derived URL from the new base. An empty or null baseUrl is ignored, so the
     * current URLs stay.
     */
    public synchronized static void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        BASE_URL = baseUrl;
        HOME_URL = BASE_URL + "/api/home";
        MOVIE_LIST_URL = BASE_URL + "/api/movies";
        CINEMA_LIST_URL = BASE_URL + "/api/cinemas";
        MOVIE_DETAILS_URL = BASE_URL + "/api/movies";
        CINEMA_DETAILS_URL = BASE_URL + "/api/cinemas";
        FILTERS_URL = BASE_URL + "/api/movies/filters";
        RATE_MOVIES_URL = BASE_URL + "/api/movies/rate";
        SERVER_TIME_URL = BASE_URL + "/api/getServerTime";
        COUNTRIES_LIST_URL = BASE_URL + "/api/countries";
    }
}
