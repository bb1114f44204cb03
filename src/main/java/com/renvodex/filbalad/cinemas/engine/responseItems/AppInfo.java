/*
 * Holds the app configuration: API and media base URLs, sponsor lists, a message, per-version ad
 * switches and new-app info. getSponsor chooses a sponsor by the user's country from UIGlobals and
 * falls back to an inactive one. Some list getters supply defaults when the field is absent; the
 * rest return the raw field, which may be null.
 */
package com.renvodex.filbalad.cinemas.engine.responseItems;

import android.text.TextUtils;

import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.MessageObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NewAppManager;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.Sponsor;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class AppInfo {

    /**
     * 0 when the value is absent, since it is a primitive int.
     */
    private int mpuListingRepeatCount;
    private String mediaBaseUrl;
    private String apiBaseUrl;

    private ArrayList<Sponsor> cinemasSponsor;
    private ArrayList<Sponsor> moviesSponsor;
    /**
     * Read only through getSponsor, which matches entries against the user's country.
     */
    private ArrayList<Sponsor> countrySponsor;

    private MessageObject message;

    private ArrayList<Integer> interstitialNumberOfActions;
    private ArrayList<Integer> interstitialAdsEnabledPerVersion;
    private ArrayList<Integer> mpuAdsEnabledPerVersion;
    private ArrayList<Integer> sponsorAdsEnabledPerVersion;

    private NewAppManager new_app_manager;

    /**
     * @return the new_app_manager
     */
    public NewAppManager getNew_app_manager() {
        return new_app_manager;
    }

    /**
     * @param new_app_manager the new_app_manager to set
     */
    public void setNew_app_manager(NewAppManager new_app_manager) {
        this.new_app_manager = new_app_manager;
    }

    /**
     * Returns the first countrySponsor entry whose getCountrys() contains the user's country, so
     * order decides ties: with entries A and B both listing country C, a user in C gets A. A null
     * or empty list, or an empty user country, skips the search.
     */
    public Sponsor getSponsor() {
        Sponsor sponsor = new Sponsor();
        String userCountry = UIGlobals.getInstance().getCountry();
        if (countrySponsor != null && countrySponsor.size() > 0 && !TextUtils.isEmpty(userCountry)) {
            for (Sponsor country : countrySponsor) {
                if (country.getCountrys().contains(userCountry)) {
                    return country;
                }

            }
        }
        // The fallback is a new inactive sponsor with an empty base URL, so callers always get a
        // non-null Sponsor.
        sponsor.setBaseUrl("");
        sponsor.setIsActive(0);
        return sponsor;
    }

    public ArrayList<Integer> getInterstitialNumberOfActions() {
        if (interstitialNumberOfActions != null) {
            return interstitialNumberOfActions;
        }
        // The default is a new list with one 0 on every call; it is not stored in the field.
        ArrayList<Integer> defaultActions = new ArrayList<Integer>();
        defaultActions.add(0);
        return defaultActions;
    }

    public ArrayList<Integer> getInterstitialAdsEnabledPerVersion() {
        if (interstitialAdsEnabledPerVersion != null) {
            return interstitialAdsEnabledPerVersion;
        }
        ArrayList<Integer> defaultVersions = new ArrayList<Integer>();
        defaultVersions.add(0);
        return defaultVersions;
    }

    public int getMpuListingRepeatCount() {
        return mpuListingRepeatCount;
    }

    public ArrayList<Integer> getMpuAdsEnabledPerVersion() {
        // Unlike the interstitial getters, the default is an empty list kept in the field, so
        // later calls return that same list and changes to it persist.
        if (mpuAdsEnabledPerVersion == null) {
            mpuAdsEnabledPerVersion = new ArrayList<Integer>();
        }
        return mpuAdsEnabledPerVersion;
    }


    public ArrayList<Integer> getSponsorAdsEnabledPerVersion() {
        // No default here: null when absent.
        return sponsorAdsEnabledPerVersion;
    }

    public ArrayList<Sponsor> getCinemasSponsor() {
        return cinemasSponsor;
    }

    public ArrayList<Sponsor> getMoviesSponsor() {
        return moviesSponsor;
    }

    public MessageObject getMessage() {
        return message;
    }

    public String getMediaBaseUrl() {
        return mediaBaseUrl;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
