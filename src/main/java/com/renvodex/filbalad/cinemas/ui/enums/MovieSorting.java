/*
 * Maps each movie sort option's display label to its API value. Each of the three API values
 * appears twice, once with an English label and once in the matching `_ar` entry.
 */
package com.renvodex.filbalad.cinemas.ui.enums;

public enum MovieSorting {
    AZ("AZ", "az"),
    ReleaseDate("Release Date", "date"),
    Rating("Rating", "rate"),
    AZ_ar("ابجدى", "az"),
    ReleaseDate_ar("تاريخ العرض", "date"),
    Rating_ar("الافضل", "rate");

    String name, apiName;

    MovieSorting(String name, String apiName) {
        this.name = name;
        this.apiName = apiName;
    }

    public String getName() {
        return name;
    }

    public String getApiName() {
        return apiName;
    }

}
