package com.renvodex.filbalad.cinemas.ui.utilities;

import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.enums.MovieSorting;

import java.util.ArrayList;

/**
 * The fixed sort options, in the constants of the current locale ("ar" gets the _ar ones), so
 * they compare by identity with the sorting that UIGlobals holds.
 */
public class UIConstants {

    /**
     * Index 0 A-Z, 1 nearby, 2 rating, 3 area.
     */
    public static ArrayList<CinemaSorting> getCinemaSortingObjects() {
        // A new list on every call, so a caller may change its own list without affecting others.
        ArrayList<CinemaSorting> list = new ArrayList<>();
        // The locale is read on every call, so a list built before a language change holds the
        // other locale's constants. "AR" counts as Arabic too.
        if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
            list.add(CinemaSorting.AZ_ar);
            list.add(CinemaSorting.NearBy_ar);
            list.add(CinemaSorting.Rating_ar);
            list.add(CinemaSorting.Area_ar);
        } else {
            list.add(CinemaSorting.AZ);
            list.add(CinemaSorting.NearBy);
            list.add(CinemaSorting.Rating);
            list.add(CinemaSorting.Area);
        }
        return list;
    }

    /**
     * Index 0 A-Z, 1 release date, 2 rating.
     */
    public static ArrayList<MovieSorting> getMovieSortingObjects() {
        ArrayList<MovieSorting> list = new ArrayList<>();
        if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
            list.add(MovieSorting.AZ_ar);
            list.add(MovieSorting.ReleaseDate_ar);
            list.add(MovieSorting.Rating_ar);
        } else {
            list.add(MovieSorting.AZ);
            list.add(MovieSorting.ReleaseDate);
            list.add(MovieSorting.Rating);
        }
        return list;
    }
}
