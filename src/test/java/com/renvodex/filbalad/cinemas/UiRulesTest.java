/*
 * Checks rules in UIGlobals and UIUtilities directly, without a screen: how often interstitial ads
 * show, how prices and distances are written per locale, which version codes need an update, and
 * how sorting choices switch with the locale. Each test puts its inputs on the UIGlobals singleton
 * or parses them with Gson into the response classes. It then calls the rule against the
 * Robolectric application context.
 */
package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NewAppManager;
import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.enums.MovieSorting;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The UIGlobals and UIUtilities rules that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialThresholdsWrapAround() {
        UIGlobals globals = UIGlobals.getInstance();
        globals.setAppInfo(new Gson().fromJson("{\"interstitialNumberOfActions\":[2,3],"
                + "\"interstitialAdsEnabledPerVersion\":[61]}", AppInfo.class));
        // Earlier screens may have counted actions already, so the gaps between ads are read.
        List<Integer> shownAt = new ArrayList<>();
        // With thresholds 2 and 3 the ads come at gaps that alternate; from a counter at zero that
        // would be actions 2, 5, 7, 10 and 12, so any two neighbouring gaps add up to 5.
        for (int action = 1; action <= 12; action++) {
            globals.incrementActionsCounter();
            if (globals.showInterstitialAd(context)) {
                shownAt.add(action);
            }
        }
        // Twelve actions with gaps of 2 or 3 leave room for at least four ads wherever the counter
        // started.
        assertTrue(shownAt.size() >= 4);
        for (int i = 2; i < shownAt.size(); i++) {
            int gap = shownAt.get(i) - shownAt.get(i - 1);
            int previousGap = shownAt.get(i - 1) - shownAt.get(i - 2);
            assertEquals(5, gap + previousGap);
        }

        globals.setAppInfo(new Gson().fromJson("{\"interstitialNumberOfActions\":[1,1],"
                + "\"interstitialAdsEnabledPerVersion\":[60]}", AppInfo.class));
        globals.incrementActionsCounter();
        // Only version 60 is enabled here, so no ad shows even though a threshold of 1 is reached.
        assertFalse(globals.showInterstitialAd(context));
    }

    @Test
    public void priceAndDistanceTextsFollowTheLocale() {
        CountryObject saudi = new CountryObject();
        saudi.setCode("sa");
        UIGlobals.getInstance().setCountry(saudi);
        UIUtilities.saveLocale(context, "en");
        // Both the saved locale and the UIGlobals locale are set, so the helpers see English
        // whichever one they read.
        UIGlobals.getInstance().setLocale("en");
        // The price has two spaces between the number and the currency.
        assertEquals("12.5  SAR", UIUtilities.parsePriceNumber(context, 12.5f));
        assertEquals("1.2 Km", UIUtilities.getDistanceAsString(1234, context));
        // 12.37 gives 12.3, not 12.4, so the metre text is cut to one decimal rather than rounded;
        // 1234 m is written in kilometres.
        assertEquals("12.3 m", UIUtilities.getDistanceAsString(12.37, context));

        UIUtilities.saveLocale(context, "ar");
        UIGlobals.getInstance().setLocale("ar");
        // The Arabic price uses Arabic-Indic digits with a plain dot as the decimal mark, while
        // the Arabic distance below keeps Latin digits.
        assertEquals("١٢٫٥  ر.س".replace("٫", "."), UIUtilities.parsePriceNumber(context, 12.5f));
        assertEquals("1.2 كم", UIUtilities.getDistanceAsString(1234, context));
    }

    @Test
    public void updateRulesMatchThisVersionCode() {
        NewAppManager update = new Gson().fromJson("{\"is_app_active\":1,\"is_need_update\":1,"
                + "\"versions_need_update\":[60,61],\"is_need_core_update\":0,"
                + "\"versions_need_core_update\":[61]}", NewAppManager.class);
        assertTrue(UIUtilities.checkAppIsActive(update));
        // The update flag is 1 and 61 is in its list, so an update is needed; the core list holds
        // 61 but its flag is 0, so no core update is needed.
        assertTrue(UIUtilities.checkNeedUpdate(context, update));
        assertFalse(UIUtilities.checkNeedCoreUpdate(context, update));

        NewAppManager other = new Gson().fromJson("{\"is_app_active\":0,\"is_need_update\":1,"
                + "\"versions_need_update\":[60],\"is_need_core_update\":1,"
                + "\"versions_need_core_update\":[61]}", NewAppManager.class);
        assertFalse(UIUtilities.checkAppIsActive(other));
        // The flag is 1 but 61 is missing from the list, so no update is needed: both the flag and
        // this version code must match.
        assertFalse(UIUtilities.checkNeedUpdate(context, other));
        assertTrue(UIUtilities.checkNeedCoreUpdate(context, other));
    }

    @Test
    public void sortingFollowsTheLocale() {
        UIGlobals.getInstance().setLocale("en");
        UIGlobals.getInstance().setCinemaSorting(CinemaSorting.NearBy_ar);
        UIGlobals.getInstance().setMovieSorting(MovieSorting.Rating_ar);
        // refreshSortingVars switches each sorting to its _ar form, or back to the plain form, to
        // match the locale in UIGlobals.
        UIUtilities.refreshSortingVars(context);
        assertEquals(CinemaSorting.NearBy, UIGlobals.getInstance().getCinemaSorting());
        assertEquals(MovieSorting.Rating, UIGlobals.getInstance().getMovieSorting());

        UIGlobals.getInstance().setLocale("ar");
        UIUtilities.refreshSortingVars(context);
        assertEquals(CinemaSorting.NearBy_ar, UIGlobals.getInstance().getCinemaSorting());
        assertEquals(MovieSorting.Rating_ar, UIGlobals.getInstance().getMovieSorting());
    }
}
