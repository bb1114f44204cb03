/*
 * Pairs each cinema sort option's display label with the value sent to the API. Each `_ar` entry
 * reuses its English twin's `apiName`, so the label differs but the request does not.
 */
package com.renvodex.filbalad.cinemas.ui.enums;

public enum CinemaSorting {

    AZ("AZ", "az"),
    NearBy("Near By", "nearby"),
    Rating("Rating", "rate"),
    Area("Area", "area"),
    AZ_ar("ابجدى", "az"),
    NearBy_ar("الاقرب", "nearby"),
    Rating_ar("الافضل", "rate"),
    Area_ar("المنطقه", "area")

    ;
    /**
     * Text shown to the user for this option. Because two entries share each `apiName`, code that
     * maps a response back to a label must also know the locale.
     */
    private String name;
    String apiName;

    CinemaSorting(String name, String apiName) {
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
