/*
 * String ids for each service request; they are text, not numbers, so "9.5" sits beside
 * whole-number ids, and the declaration order does not follow the numeric order of the values.
 */
package com.renvodex.filbalad.cinemas.engine.constants;

public class ServiceConstants {

    public static final String SERVICE_ID_APPINFO = "1";
    public static final String SERVICE_ID_HOME = "2";
    public static final String SERVICE_ID_CINEMAS_LIST = "3";
    public static final String SERVICE_ID_MOVIES_LIST = "5";
    public static final String SERVICE_ID_MOVIE_DETAILS = "7";
    public static final String SERVICE_ID_FILTERS = "8";
    public static final String SERVICE_ID_CINEMA_DETAILS = "6";
    public static final String SERVICE_ID_GET_RATE = "9";
    /**
     * Compare with equals, not as a number: "9.5" is a distinct id from "9", not a variant of it.
     */
    public static final String SERVICE_ID_POST_RATE = "9.5";
    public static final String SERVICE_ID_COUNTRIES_LIST = "11";
    public static final String SERVICE_ID_FAVORITES = "100";
    public static final String SERVICE_ID_SERVER_TIME = "10";

}
