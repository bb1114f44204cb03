/*
 * Checks three engine rules without a server. The AuthenticationUtils signing value changes with
 * each of its inputs and carries the set server time. Favourites saved through one Favorites
 * instance are read back by a new one. ServiceUrls rebuilds its static URLs from a new base, and
 * an empty base changes nothing.
 */
package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.renvodex.filbalad.cinemas.engine.constants.ServiceUrls;
import com.renvodex.filbalad.cinemas.engine.utils.AuthenticationUtils;
import com.renvodex.filbalad.cinemas.engine.utils.Favorites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine rules that every signed request and the favourites rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    @Test
    public void signatureCoversMethodUrlBodyAndServerTime() {
        long now = System.currentTimeMillis() / 1000;
        AuthenticationUtils.setServerTime(String.valueOf(now));
        String base = AuthenticationUtils.getAuthenticationValue("GET", "http://h/api/home?a=1", "");
        // Changing only the method, only the query or only the body must each give a value unlike
        // the GET baseline.
        assertNotEquals(base, AuthenticationUtils.getAuthenticationValue("POST", "http://h/api/home?a=1", ""));
        assertNotEquals(base, AuthenticationUtils.getAuthenticationValue("GET", "http://h/api/home?a=2", ""));
        assertNotEquals(base, AuthenticationUtils.getAuthenticationValue("GET", "http://h/api/home?a=1", "{}"));

        // The server's clock, not the device's, goes into the value.
        AuthenticationUtils.setServerTime(String.valueOf(now + 5000));
        String later = AuthenticationUtils.getAuthenticationValue("GET", "http://h/api/home?a=1", "");
        assertNotEquals(base, later);
        // The regex keeps the digits between the last "t=" and the comma after it, which is the
        // signing time in seconds.
        long signedAt = Long.parseLong(later.replaceAll(".*t=(\\d+),.*", "$1"));
        // Two seconds of slack cover the clock ticking between setting the time and signing.
        assertTrue(Math.abs(signedAt - (now + 5000)) <= 2);
        // The server time is static state, so resetting it to the device clock keeps later tests
        // signing with a current time.
        AuthenticationUtils.setServerTime(String.valueOf(System.currentTimeMillis() / 1000));
    }

    @Test
    public void favouritesPersistIntoANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        Favorites favorites = new Favorites().readObject(context);
        favorites.addFavoriteCinema(context, "3");
        favorites.addFavoriteCinema(context, "5");
        favorites.removeFavoriteCinema(context, "3");

        // A new instance read from the context shows that the add and the remove reached storage,
        // not only the first object's memory.
        Favorites reread = new Favorites().readObject(context);
        assertEquals(1, reread.getFavoritesCinemas().size());
        assertTrue(reread.isFavoriteCinema("5"));
        assertFalse(reread.isFavoriteCinema("3"));
    }

    @Test
    public void baseUrlRebuildsEveryServiceUrlAndIgnoresEmpty() {
        ServiceUrls.setBaseUrl("http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1/api/countries", ServiceUrls.COUNTRIES_LIST_URL);
        assertEquals("http://127.0.0.1:1/api/movies/rate", ServiceUrls.RATE_MOVIES_URL);
        ServiceUrls.setBaseUrl("");
        assertEquals("http://127.0.0.1:1/api/home", ServiceUrls.HOME_URL);
    }
}
